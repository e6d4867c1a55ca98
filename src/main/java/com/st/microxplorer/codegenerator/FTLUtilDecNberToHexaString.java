package com.st.microxplorer.codegenerator;

import java.util.List;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNumberModel;

/**
 * FreeMarker method for the device-tree templates: a decimal number (number or text) as a
 * hexadecimal string, "0x" prefixed ("255" gives "0xff").
 */
public class FTLUtilDecNberToHexaString implements TemplateMethodModelEx {

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if (arguments.size() != 1) {
            throw new TemplateModelException("One argument expected");
        }
        Object arg = arguments.get(0);
        long value;
        if (arg instanceof TemplateNumberModel) {
            value = ((TemplateNumberModel) arg).getAsNumber().longValue();
        } else {
            value = Long.parseLong(arg.toString().trim());
        }
        return "0x" + Long.toHexString(value);
    }
}
