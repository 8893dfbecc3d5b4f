/*
 * Shows a download-or-share screen built from the hosting activity's intent extras: an image, a
 * caption, a type label and a reward line. onCreateView copies the extras into fields, and the
 * single action button reads those fields when tapped. Type 1 starts a download of the named
 * package unless it is already installed, then calls AnswerCompleteActivity.CloseAnswer. Type 2
 * opens a share popup through SharePop.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.DownloadService;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.earnmoney.AnswerCompleteActivity;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

import java.util.List;

public class FragmentSecondShare extends FragmentBase
{
    private int type;

    private String advertContent;
    private String advertImg;

    private int points;

    private TextView advert_content;
    private ImageView advert_img;

    private TextView type_name;
    private TextView share_content;
    private TextView left_view;
    private TextView right_view;

    private String posterDescribe;
    private String posterUrl;
    private String logoName;
    private String shareContent;
    private String logoUrl;
    private int posterId;
    private String pkgName;
    private double coin;


    /**
     * Popup helper reused for every share tap; moPanel, the inflated root, is passed to it as the
     * view argument.
     */
    SharePop moSharePopTool = new SharePop();
    View moPanel = null;

    @Override
    public void onMessage(String astrMessage, String astrJson)
    {

    }

    @Override
    public boolean OnClick(View aoView)
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View loView = inflater.inflate(R.layout.second_share_layout, container, false);
        moPanel = loView;

        advert_img = (ImageView) loView.findViewById(R.id.advert_img);
        advert_content = (TextView) loView.findViewById(R.id.advert_content);

        type_name = (TextView) loView.findViewById(R.id.type_name);
        share_content = (TextView) loView.findViewById(R.id.share_content);

        left_view = (TextView) loView.findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is set before the extras are read below, but it reads the fields
                // only when tapped, so it sees the loaded values.
                if (type == 1)
                {
                    Log.i("devtag", "download:" + posterDescribe + "title" + shareContent + "pkgName" + pkgName + "posterid" + posterId);
                    if (isInstalled(getActivity(), pkgName) == false)
                    {
                        DownloadService.downNewFile(posterDescribe, posterId, shareContent, pkgName);
                    } else
                    {
                        Toast.makeText(getActivity(), "已经安装" + shareContent + "!", Toast.LENGTH_LONG).show();
                    }
                    // Runs whether the download was started or the package was already installed.
                    AnswerCompleteActivity.CloseAnswer();
                } else if (type == 2)
                {
                    // posterDescribe takes priority over posterUrl; if both are empty the tap does
                    // nothing.
                    if (posterDescribe != null && !posterDescribe.isEmpty())
                    {
                        moSharePopTool.shareSecondShare(getActivity(), moPanel, posterDescribe, logoUrl, advertContent);
                    } else if (posterUrl != null && !posterUrl.isEmpty())
                    {
                        moSharePopTool.shareSecondShare(getActivity(), moPanel, posterUrl, logoUrl, advertContent);
                    }
                }
            }
        });

        // getExtras() is dereferenced directly, so the host's intent must carry extras or this
        // throws. Missing keys fall back to the given defaults, and type defaults to 2, the share
        // mode.
        advertImg = getActivity().getIntent().getExtras().getString("homePageImg", "");
        advertContent = getActivity().getIntent().getExtras().getString("posterSign", "");
        type = getActivity().getIntent().getExtras().getInt("extensionType", 2);
        shareContent = getActivity().getIntent().getExtras().getString("title", "");
        points = getActivity().getIntent().getExtras().getInt("extensionPrice", 0);
        posterId = getActivity().getIntent().getExtras().getInt("posterId", 0);
        coin = getActivity().getIntent().getExtras().getDouble("costPrice", 0);
        // Bundle.getString with a default returns that default for a missing or null value, so
        // each of these branches assigns a string.
        if (getActivity().getIntent().getExtras().getString("logoName", "") != null)
        {
            logoName = getActivity().getIntent().getExtras().getString("logoName", "");
        }
        if (getActivity().getIntent().getExtras().getString("posterUrl", "") != null)
        {
            posterUrl = getActivity().getIntent().getExtras().getString("posterUrl", "");
        }
        if (getActivity().getIntent().getExtras().getString("logoUrl", "") != null)
        {
            logoUrl = getActivity().getIntent().getExtras().getString("logoUrl", "");
        }

        if (getActivity().getIntent().getExtras().getString("posterDescribe", "") != null)
        {
            posterDescribe = getActivity().getIntent().getExtras().getString("posterDescribe", "");
        }
        if (getActivity().getIntent().getExtras().getString("downName", "") != null)
        {
            pkgName = getActivity().getIntent().getExtras().getString("downName", "");
        }


        if (advertImg != null && !advertImg.isEmpty())
        {
            ImageLoaderUtil.loadImage(advertImg, advert_img);
        }
        advert_content.setText(advertContent);
        // Any type other than 1 or 2 leaves the label blank and the button text as laid out, and
        // the button then does nothing.
        if (type == 1)
        {
            type_name.setText("[下载]");
            left_view.setText("下载");
        } else if (type == 2)
        {
            type_name.setText("[分享]");
            left_view.setText("分享");
        } else
        {
            type_name.setText("");
        }

        // A non-zero point count wins over the coin price. coin is divided by 100 for display, so
        // a costPrice of 250 shows 2.5. If logoName is null or both values are zero, the line is
        // blank.
        if (points + "" != null && logoName != null && points != 0)
        {
            share_content.setText(logoName + "成功后可在获得" + points + "拍币");
        } else if (coin + "" != null && logoName != null && coin != 0)
        {
            share_content.setText(logoName + "成功后可在获得" + (coin) / 100 + "金币");
        } else
        {
            share_content.setText("");
        }

        return loView;
    }

    /**
     * Scans every installed package for an exact name match; a null name never matches, so the
     * method returns false.
     */
    public boolean isInstalled(Context context, String strPkgName)
    {
        boolean hasInstalled = false;
        // Flag 0 asks for basic package info only, which includes the packageName the loop
        // compares.
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : list)
        {
            if (strPkgName != null && strPkgName.equals(p.packageName))
            {
                hasInstalled = true;
                break;
            }
        }
        return hasInstalled;
    }
}
