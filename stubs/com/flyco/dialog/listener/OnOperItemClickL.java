// Stands in for flyco's OnOperItemClickL (com.flyco.dialog.listener.OnOperItemClickL): told which
// entry of a NormalListDialog or ActionSheetDialog was clicked.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
