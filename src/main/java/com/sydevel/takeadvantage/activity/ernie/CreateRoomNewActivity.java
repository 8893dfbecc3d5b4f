/*
 * Lets the user create a room, or edit an existing one, by entering an activity name, a merchant
 * name and a prize address, picking a logo and choosing a prize mode and a room mode. The logo
 * comes from the gallery or the camera, passes through a square crop, and the result is kept in
 * the bitmap field. The two modes are picked on CreateRoomChoice, and the choiceType field decides
 * which label receives the answer. In "EditRoom" mode a detail request is sent, and OnMessage
 * later fills the fields and stores the logo url. The next button checks the input, encodes the
 * logo as Base64 PNG and hands everything to NextCreateShakeActivtiy in a Bundle.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.entity.request.MyRoomDetailRequest;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CreateRoomNewActivity extends HeadBaseActivity {
    /**
     * Logo address taken from the loaded room detail; it stays null until a detail reply arrives,
     * so the next button can tell whether an edited room already has a logo.
     */
    private String url;
    private ImageView logo_img;
    Bundle bundle;
    private TextView room_num;
    /**
     * Cropped photo from the last PHOTORESULT; it is null until a crop returns, and the next
     * button uses null to mean no new logo was chosen.
     */
    Bitmap bitmap=null;
    /**
     * Base64 PNG of the current logo, or empty when the default gift icon is still shown.
     */
    private String str;
    SelectHeadPicPopupWindow menuWindow;
    /**
     * Which label the next CHOICE result goes to: 0 is the prize mode label and 1 is the room mode
     * label; it is set just before CreateRoomChoice is opened.
     */
    private int choiceType=0;
    private TextView prize_mode_tv,room_mode_tv;
    private EditText activity_name_ed,merchant_name_ed,prize_address_ed;
    private Button next_btn;
    public List<MyRoomDetailResult.prizeList> prizeList;
    String createType="";
    int userLotteryErnieId=0;
    /**
     * tab is true in edit mode, and tab2 becomes true once a new photo has been cropped while
     * editing.
     */
    private Boolean tab = false, tab2 = false;
    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        login_text.setVisibility(View.GONE);
        // The title comes from the cached first-page result, so that result must already be loaded
        // before this screen opens.
        top_text.setText(UserDataMgr.getGoFirstPageContentResult().p.lottery_name);
        img_prop.setVisibility(View.GONE);
        img_prop.setOnClickListener(this);
        // This listener replaces the one set above, so the back button finishes the screen through
        // AppManager instead of reaching onClick.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.finishActivity(CreateRoomNewActivity.this);
            }
        });
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        // The layout is added to the base frame before the findViewById calls below, which is why
        // those lookups can find its views.
        View view = View.inflate(this, R.layout.create_room, null);
        base_centent.addView(view);
        logo_img =(ImageView)findViewById(R.id.logo_img);
        logo_img.setOnClickListener(this);
        next_btn =(Button)findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        room_num =(TextView)findViewById(R.id.room_num);
        room_num.setText(	"房间号码： "+UserDataMgr.getGoUserInfo().p.user.mobile);
        prize_mode_tv =(TextView)findViewById(R.id.prize_mode_tv);
        prize_mode_tv.setText("大转盘");
        prize_mode_tv.setOnClickListener(this);
        room_mode_tv =(TextView)findViewById(R.id.room_mode_tv);
        room_mode_tv.setText("通过扫一扫进入房间");
        room_mode_tv.setOnClickListener(this);
        activity_name_ed =(EditText)findViewById(R.id.activity_name_ed);
        merchant_name_ed =(EditText)findViewById(R.id.merchant_name_ed);
        prize_address_ed =(EditText)findViewById(R.id.prize_address_ed);
        // The starting intent must carry extras, or getExtras() gives null; a missing "type"
        // defaults to empty, which means create mode.
        createType = getIntent().getExtras().getString("type","");
        // Edit mode: a missing id becomes 0, and the fields are filled later, when OnMessage gets
        // the reply.
        if (createType.equals("EditRoom")){
            tab = true;
            userLotteryErnieId = getIntent().getExtras().getInt("id",0);
            RequestMyRoomDetail(userLotteryErnieId);
        }
    }
    @Override
    public void onClick(View v) {
        // The base class handles the header clicks first.
        super.onClick(v);

        switch (v.getId()){
            case R.id.logo_img:
                menuWindow = new SelectHeadPicPopupWindow(this, itemsOnClick,1);
                menuWindow.showAtLocation((View) findViewById(R.id.create_room_rl),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.prize_mode_tv:
                // Both mode labels open the same chooser with CHOICE, and choiceType tells the
                // chooser and onActivityResult which list is involved.
                bundle =new Bundle();
                choiceType =0;
                bundle.putInt("choiceType", choiceType);
                OpenActivityForResultWithParam(this, CreateRoomChoice.class,CHOICE, bundle);
                break;
            case R.id.room_mode_tv:
                bundle =new Bundle();
                choiceType =1;
                bundle.putInt("choiceType", choiceType);
                OpenActivityForResultWithParam(this, CreateRoomChoice.class,CHOICE, bundle);
                break;
            case R.id.next_btn:
                bundle = new Bundle();
                String address =prize_address_ed.getText().toString();
                String strName =merchant_name_ed.getText().toString();
                String activityName =activity_name_ed.getText().toString();
                // Takes a snapshot of what logo_img shows now, so a logo loaded from the server is
                // encoded the same way as a cropped photo.
                logo_img.setDrawingCacheEnabled( true );
                Bitmap bitmap = Bitmap.createBitmap( logo_img.getDrawingCache());
                str =convertIconToString(bitmap);
                logo_img.setDrawingCacheEnabled ( false );
                // 仍是默认图标时视为未设置 logo
                if (logo_img.getDrawable().getCurrent().getConstantState().equals(
                        getResources().getDrawable(R.drawable.gift_icon).getConstantState())){
                    str="";
                }
                // The emoji check runs first, so input with an emoji shows the emoji message even
                // if other fields are empty.
                if(EmojiUtil.containsEmoji(address) || EmojiUtil.containsEmoji(strName) || EmojiUtil.containsEmoji(activityName)){
                    ToastUtils.makeText(mContext, "不能输入表情", 0);
                }
                else if (address.isEmpty()||
                        strName.isEmpty()||
                        activityName.isEmpty()||str.isEmpty()
                        ){
                    ToastUtils.makeText(mContext, "请填写完整", 0);
                }else {
                    bundle.putString("awardAddress", address);
                    bundle.putString("strName", strName);
                    bundle.putString("activityName", activityName);
                    bundle.putString("path", str);
                    // With no new crop, the screen goes on only if an edited room's logo url was
                    // loaded, and it marks the bundle as "EditRoom"; break leaves the switch
                    // without opening the next screen. A new crop goes on without createType.
                    if(this.bitmap==null) {
                        if (this.url == null){
                            ToastUtils.makeText(mContext, "请填写完整", 0);
                            break;
                        }
                        bundle.putString("createType","EditRoom");
                        OpenActivity(mContext, NextCreateShakeActivtiy.class, bundle);
                    }else{
                        OpenActivity(mContext, NextCreateShakeActivtiy.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * Request codes: PHOTOHRAPH marks a camera result, PHOTOZOOM a gallery pick, PHOTORESULT a
     * crop, and CHOICE a mode choice.
     */
    public final static int PHOTOHRAPH = 1;// 拍照
    public final static int PHOTOZOOM = 2; // 缩放
    public final static int PHOTORESULT = 3;// 结果
    public final static int CHOICE = 4;
    public final static int GET_CODE_FOR_PROFESSION = 5;
    public final static int NONE = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NONE equals Activity.RESULT_CANCELED, so a cancelled picker, camera or chooser skips all
        // handling, including the call to super.
        if(resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(Environment.getExternalStorageDirectory()
                    + "/temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }

        if (requestCode == PHOTOZOOM) {
            // Only the gallery path closes the popup here; the camera path closes it before it
            // launches.
            menuWindow.dismiss();
            String[] proj = { MediaStore.Images.Media.DATA };
            Uri uri = data.getData();
            if (uri != null) {
                this.startPhotoZoom(uri);
            } else {
                ToastUtils.makeText(mContext, "读取图片失败,请重新选择",Toast.LENGTH_LONG);
            }
        }

        // Because the crop asks for return-data, the cropped bitmap comes back inline under the
        // "data" extra.
        if (requestCode == PHOTORESULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                this.bitmap =photo;
                logo_img.setImageBitmap(photo);
                // In edit mode the string is encoded again from the new photo, which is now in the
                // bitmap field.
                if(tab){
                    tab2 =true;
                    str =convertIconToString(bitmap);
                }
            }
        }
        // choiceType still holds the value from the last label click, so a prize choice goes to
        // prize_mode_tv; a missing "content" clears the label.
        if (requestCode == CHOICE) {
            Bundle mBundle =data.getExtras();
            if (mBundle!=null){
                if(choiceType==0){
                    prize_mode_tv.setText(mBundle.getString("content", ""));
                }else if(choiceType==1){
                    room_mode_tv.setText(mBundle.getString("content", ""));
                }
            }
        }
        // The base class sees every result after this screen's handling, apart from cancelled
        // ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 300 by 300 and returned inline; the
     * result arrives as PHOTORESULT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);

        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESULT);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT adds line breaks to
     * the output.
     */
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }


    /**
     * Popup actions: the gallery returns to PHOTOZOOM and then goes to the crop, and the camera
     * returns to PHOTOHRAPH, which crops the saved file.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.from_pic_btn:
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PHOTOZOOM);
                    break;
                case R.id.from_camera_btn:// 拍照
                    menuWindow.dismiss();
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, PHOTOHRAPH);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * MIME type given to the crop intent, so any image type is accepted.
     */
    public final static String IMAGE_UNSPECIFIED = "image/*";

    /*
    获取房间信息
     */
    private void RequestMyRoomDetail(int userLotteryErnieId)
    {
        MyRoomDetailRequest myRoomDetailRequest = new MyRoomDetailRequest();
        myRoomDetailRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        myRoomDetailRequest.p.userLotteryErnieId =  ""+userLotteryErnieId;
        myRoomDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String json = NewOnce.gson().toJson(myRoomDetailRequest);
        HttpMessageTool.GetInst().Request("3040", json, "3040");
    }

    /*
    设置房间信息
     */
    @Override
    public void OnMessage(String astrMessage,String astrJson){
        // The base class handles the message first, and only the "3040" reply is used here.
        super.OnMessage(astrMessage, astrJson);
        if(astrMessage.equals("3040"))
        {
            MyRoomDetailResult myRoomDetailResult = NewOnce.gson().fromJson(astrJson, MyRoomDetailResult.class);
            ImageLoaderUtil.loadImage(myRoomDetailResult.p.userErnieInfo.roomLogoImg,logo_img);
            activity_name_ed.setText(myRoomDetailResult.p.userErnieInfo.roomName);
            merchant_name_ed.setText(myRoomDetailResult.p.userErnieInfo.companyName);
            prize_address_ed.setText(myRoomDetailResult.p.userErnieInfo.awardAddress);
            // Storing the url lets the next button go on in edit mode without a new photo.
            this.url = myRoomDetailResult.p.userErnieInfo.roomLogoImg;
            UserDataMgr.setMyRoomDetailResult(myRoomDetailResult);
            // Only a value of 1 maps to a label, and any other value leaves the label empty; the
            // room mode below works the same way.
            if(myRoomDetailResult.p.userErnieInfo.winningWays ==1){
                prize_mode_tv.setText("大转盘");
            }else{
                prize_mode_tv.setText("");
            }
            if(myRoomDetailResult.p.userErnieInfo.roomDisplayWays ==1){
                room_mode_tv.setText("通过扫一扫进入房间");
            }else{
                room_mode_tv.setText("");
            }
        }
    }

    /*
    关闭当前房间
     */
    public static void CloseCurRoom(){
        // Static, so other screens can close any open instance through AppManager.
        AppManager.getAppManager().finishActivity(CreateRoomNewActivity.class);
    }

    /**
     * 根据URL下载图片
     */
    private Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
