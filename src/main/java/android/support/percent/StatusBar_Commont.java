/*
 * Makes the bar_layout title bar transparent and taller by the status bar's height, then lets
 * callers recolor or fade it through chained calls.
 */
package android.support.percent;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;

import java.lang.reflect.Field;

/**
 * 用来设置标题栏的背景和透明度
 *
 */
public class StatusBar_Commont {
    ViewGroup linear_bar;//布局ID：bar_layout
    Context context;
    View view;

    public StatusBar_Commont(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 标题栏设置：背景透明，高度加上状态栏高度
     */
    public StatusBar_Commont setStatusBar1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only assigned on KitKat and up, so setStatusBarColor and getBar_setAlpha do nothing
            // on older devices or before this method runs.
            linear_bar = (ViewGroup) view.findViewById(R.id.bar_layout);
            linear_bar.setBackgroundColor(Color.parseColor("#00000000"));
            final int statusHeight = getStatusBarHeight();
            // Posted so the height is read after layout; read earlier, getHeight would return 0
            // and the bar would get only the status bar's height.
            linear_bar.post(new Runnable() {
                @Override
                public void run() {
                    int titleHeight = linear_bar.getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
                    params.height = statusHeight + titleHeight;
                    linear_bar.setLayoutParams(params);
                }
            });
        }
        return this;
    }
    /**
     * 设置颜色
     * @param color
     */
    public StatusBar_Commont setStatusBarColor(int color) {
        if (linear_bar != null)
            linear_bar.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置透明度
     */
    public StatusBar_Commont getBar_setAlpha(int alpha) {
        // Alpha runs from 0 to 255 and is applied to the current background drawable, fading
        // whatever color was last set.
        if (linear_bar != null)
            linear_bar.getBackground().setAlpha(alpha);
        return this;
    }

    //通过反射读取系统状态栏高度，失败时返回0
    private int getStatusBarHeight() {
        int statusHeight = 0;
        try {
            // Reads the value by reflection from the platform's internal dimen class; any failure
            // is caught and leaves the height at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusHeight;
    }
}
