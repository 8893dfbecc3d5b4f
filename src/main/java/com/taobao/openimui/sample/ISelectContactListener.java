/*
 * Callback that receives the selected users, as strings, once contact selection completes.
 */
package com.taobao.openimui.sample;

import java.util.List;

public interface ISelectContactListener {
    void onSelectCompleted(List<String> users);
}
