package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginViewConstants;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * The software pack manager: the packs of the repository ("vendor.pack.version"); the one chosen
 * is added to the project, or replaces another version of it in the project (migration).
 */
public class SwPackManager extends JDialog {

	private static final long serialVersionUID = 1L;

	static final Logger log = Logger.getLogger(SwPackManager.class.getName());

	/** event fired when the packs of the project changed */
	public static final String PACKS_CHANGED = "EventMcuChangeServiceOrMiddleware";

	private final JList<String> packs;

	public SwPackManager() {
		super((Frame) STM32CubeMX.getIMainFrame(), "Software Packs", true);
		packs = new JList<String>(getRepositoryPacks().toArray(new String[0]));
		JButton add = new JButton("Add to project");
		add.addActionListener(e -> {
			if (packs.getSelectedValue() != null) {
				String error = addPack(packs.getSelectedValue());
				if (error != null)
					JOptionPane.showMessageDialog(this, error, getTitle(), JOptionPane.ERROR_MESSAGE);
				else
					dispose();
			}
		});
		add(new JScrollPane(packs), BorderLayout.CENTER);
		add(add, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * @return the packs of the repository: its folders Packs/vendor/pack/version
	 */
	static List<String> getRepositoryPacks() {
		List<String> list = new ArrayList<String>();
		String repository = (String) PluginManage.getPlugin("Updater").getSpecificTask(PluginViewConstants.TASK_GET_REPOSITORY, null);
		File[] vendors = new File(repository, "Packs").listFiles(File::isDirectory);
		for (File vendor : (vendors == null) ? new File[0] : vendors) {
			for (File pack : vendor.listFiles(File::isDirectory)) {
				for (File version : pack.listFiles(File::isDirectory))
					list.add(vendor.getName() + "." + pack.getName() + "." + version.getName());
			}
		}
		list.sort(null);
		return list;
	}

	/**
	 * Adds the pack to the project; a pack of the same vendor and name already in the project is
	 * migrated to this version.
	 * @return null, or why the pack was not added
	 */
	static String addPack(String packName) {
		Mcu mcu = MxSystem.getMxMcu();
		List<String> pack = ThirdPartySw.parseThirdPartyName(packName);
		ThirdPartySw sw = null;
		for (ThirdPartySw old : mcu.getThirdParties()) {
			if (old.isEqual(packName))
				return packName + " is in the project already";
			if (old.getVendor().equals(pack.get(0)) && old.getPackName().equals(pack.get(1))) {
				sw = mcu.migrateThirdPartySw(old, pack.get(2));
				if (sw == null)
					return mcu.getError();
			}
		}
		if (sw == null)
			sw = mcu.addThirdPartySw(pack.get(0), pack.get(1), pack.get(2));
		if (sw == null)
			return mcu.getError();
		MxSystem.MxFirePropertyChange(PACKS_CHANGED, null, packName);
		return null;
	}
}
