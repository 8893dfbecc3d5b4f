// Stands in for flyco's DialogMenuItem (com.flyco.dialog.entity.DialogMenuItem): one entry of a
// NormalListDialog, its label and an optional icon resource (0 for none).
package com.flyco.dialog.entity;

public class DialogMenuItem {

	public String operName;
	public int resId;

	public DialogMenuItem(String astrOperName, int aiResId) {
		operName = astrOperName;
		resId = aiResId;
	}
}
