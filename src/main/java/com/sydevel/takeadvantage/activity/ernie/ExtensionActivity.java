/*
 * Lists the promotion entries of the cached room detail: each '#'-separated title is paired by
 * index with the matching image URL. The list is built once during setup, and an empty-state text
 * is shown when there are no titles.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间推广：the promotion entries of the last loaded room (3040's userErnieInfo: titles,
 * pictures, texts and QR codes as parallel '#'-separated lists).
 */
public class ExtensionActivity extends HeadBaseActivity {

	private static class Extension {
		String title;
		String img;
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("房间推广");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.activity_extension, null);
		base_centent.addView(loView);

		List<Extension> loList = new ArrayList<Extension>();
		MyRoomDetailResult loRoom = UserDataMgr.getMyRoomDetailResult();
		if (loRoom != null && loRoom.p.userErnieInfo != null && loRoom.p.userErnieInfo.extensionTitle != null) {
			String[] larrTitle = loRoom.p.userErnieInfo.extensionTitle.split("#");
			String[] larrImg = (loRoom.p.userErnieInfo.extensionImg == null) ? new String[0]
					: loRoom.p.userErnieInfo.extensionImg.split("#");
			for (int i = 0; i < larrTitle.length; i++) {
				Extension loItem = new Extension();
				loItem.title = larrTitle[i];
				// Titles "a#b#c" with images "u1#u2" give three entries; the third has a null
				// image. String.split drops trailing empty parts, so "a#b#" gives two titles.
				loItem.img = (i < larrImg.length) ? larrImg[i] : null;
				loList.add(loItem);
			}
		}
		TextView loEmpty = (TextView) loView.findViewById(R.id.extension_empty);
		// The empty text shows when no title list exists.
		loEmpty.setVisibility(loList.isEmpty() ? View.VISIBLE : View.GONE);
		ListView loListView = (ListView) loView.findViewById(R.id.extension_list);
		loListView.setAdapter(new MyAdapter<Extension>(mContext, loList, R.layout.config_two_item) {
			@Override
			public void convert(ViewHolder helper, int position, Extension item) {
				helper.setText(R.id.config_two_text, item.title);
				ImageView loImg = helper.getView(R.id.config_two_img);
				ImageLoaderUtil.loadImage(item.img, loImg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			CloseActivity();
		}
	}
}
