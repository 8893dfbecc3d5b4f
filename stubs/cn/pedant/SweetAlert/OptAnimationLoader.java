// Stands in for SweetAlert's OptAnimationLoader (cn.pedant.SweetAlert.OptAnimationLoader): loads an
// animation resource (a single animation or a <set>, returned as an AnimationSet).
package cn.pedant.SweetAlert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {

	public static Animation loadAnimation(Context context, int id) {
		return AnimationUtils.loadAnimation(context, id);
	}
}
