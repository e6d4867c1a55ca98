package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;

import java.util.ArrayList;
import java.util.List;

/**
 * The HAL to LL define mapping of one IP (a *_DefMapping.xml file).
 */
public class HALvsLL {

    private List<String> names = new ArrayList<String>();
    private List<HALvsLLItem> items = new ArrayList<HALvsLLItem>();

    public void addItem(String name, HALvsLLItem item) {
        names.add(name);
        items.add(item);
    }

    /**
     * The mapping of the HAL value for the parameter (or the name), whose condition holds for the
     * IP; null when there is none.
     */
    public HALvsLLItem getLLDefine(String parameterName, String name, String halValue, IP ip, Object unused) {
        for (int i = 0; i < items.size(); i++) {
            HALvsLLItem item = items.get(i);
            if ((names.get(i).equals(parameterName) || names.get(i).equals(name))
                    && item.getOldValue().equals(halValue)
                    && (item.getCondition().isEmpty() || ip.parser.checkCondition(item.getCondition()))) {
                return item;
            }
        }
        return null;
    }
}
