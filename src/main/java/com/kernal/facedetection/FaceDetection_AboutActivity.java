package com.kernal.facedetection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kernal.facedetection.utils.Item_list_Adapter;
import com.kernal.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetection_AboutActivity extends Activity{
    private ImageView backButton, appIcon;
    private RelativeLayout titleLayout;
    private TextView versionText,copyrightText;

    /**
     * Index order is fixed: 0 telephone, 1 service call, 2 mailbox, 3 website. The click handler
     * in initViews branches on these same positions.
     */
    private String[] contactInfo ;//联系信息
    private ListView listView;
    private List<Map<String,Object>> items ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖行
        ScreenUtils.measure(this);

        setContentView(this.getResources().getIdentifier("activity_facedetection_about","layout",getApplication().getPackageName()));

        // The translucent status and navigation flags are applied only on API 19 and up.
        if (Build.VERSION.SDK_INT > 18) {
            // 透明状态栏和导航栏
            Window window1 = this.getWindow();
            window1.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window1.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Each string is expected to read as a label, a colon and a value, because the click
        // handler pulls the value out by splitting on or searching for ':'.
        contactInfo = new String[]{getResources().getString(getResources().getIdentifier("Telephone","string",getApplication().getPackageName())),
                getResources().getString(getResources().getIdentifier("serviceCall","string",getApplication().getPackageName())),
                getResources().getString(getResources().getIdentifier("mailbox","string",getApplication().getPackageName())),
                getResources().getString(getResources().getIdentifier("company_website","string",getApplication().getPackageName()))

        };

        // Runs after contactInfo is filled, because initViews builds the list rows from it.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemBars(getWindow().getDecorView());
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(this.getResources().getIdentifier("title_RelativeLayout","id",getApplication().getPackageName()));
        backButton = (ImageView) findViewById(this.getResources().getIdentifier("back_btn","id",getApplication().getPackageName()));
        appIcon=(ImageView) findViewById(this.getResources().getIdentifier("app_icon","id",getApplication().getPackageName()));
        versionText = (TextView)findViewById(this.getResources().getIdentifier("app_version","id",getApplication().getPackageName()));
        copyrightText=(TextView)findViewById(this.getResources().getIdentifier("copyright","id",getApplication().getPackageName()));
        listView = (ListView)findViewById(this.getResources().getIdentifier("listView","id",getApplication().getPackageName()));

        // Sizes come from the raw pixel metrics of the default display. For example, on 1080x1920
        // the title bar is 134 px tall (1920*0.07=134.4, truncated) and the back button is 97 px
        // square (1080*0.09=97.2).
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth  = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Log.e("INFO_displayMetrics","width"+screenWidth);
        Log.e("INFO_displayMetrics","height"+screenHeight);

        RelativeLayout.LayoutParams params01 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(screenHeight*0.07));
        titleLayout.setLayoutParams(params01);

        RelativeLayout.LayoutParams params02 = new RelativeLayout.LayoutParams((int)(screenWidth*0.09),(int)(screenWidth*0.09));
        params02.addRule(RelativeLayout.CENTER_VERTICAL);
        params02.leftMargin = (int)(screenWidth*0.03);
        params02.topMargin = (int)(screenWidth*0.03);
        params02.bottomMargin = (int)(screenWidth*0.03);
        backButton.setLayoutParams(params02);

        RelativeLayout.LayoutParams params03 = new RelativeLayout.LayoutParams((int)(screenWidth*0.2),(int)(screenWidth*0.2));
        params03.topMargin = (int)(screenHeight*0.05);
        params03.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rules chain the views vertically: the icon sits under the title bar, the
        // version text under the icon, and the list under the version text.
        params03.addRule(RelativeLayout.BELOW, this.getResources().getIdentifier("title_RelativeLayout","id",getApplication().getPackageName()));
        appIcon.setLayoutParams(params03);


        RelativeLayout.LayoutParams params04 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params04.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params04.addRule(RelativeLayout.BELOW,this.getResources().getIdentifier("app_icon","id",getApplication().getPackageName()));
        versionText.setLayoutParams(params04);


        RelativeLayout.LayoutParams params05 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params05.topMargin = (int)(screenHeight*0.1);
        params05.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params05.addRule(RelativeLayout.BELOW,this.getResources().getIdentifier("app_version","id",getApplication().getPackageName()));
        listView.setLayoutParams(params05);

        RelativeLayout.LayoutParams params06 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params06.topMargin = (int)(screenHeight*0.95);
        params06.addRule(RelativeLayout.CENTER_HORIZONTAL);
        copyrightText.setLayoutParams(params06);

        // Each row keeps the index of its contactInfo entry, so a click position maps directly
        // back to that string.
        items = buildListItems(contactInfo);
        listView.setAdapter(new Item_list_Adapter(this,items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position==0){
                    try{
                        String Telephone=getResources().getString(getResources().getIdentifier("Telephone","string",getApplication().getPackageName()));
                        // Takes exactly 11 characters after the last colon. If fewer remain,
                        // substring throws StringIndexOutOfBoundsException, and the catch below
                        // shows the unsupported-call toast.
                        String number=Telephone.substring(Telephone.lastIndexOf(":")+1,Telephone.lastIndexOf(":")+12);
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:"+number));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }catch (Exception e){
                        // Passes the resource id as an int, which selects the makeText overload
                        // that takes a string resource id.
                        Toast.makeText(FaceDetection_AboutActivity.this, getResources().getIdentifier("unSupport_Call","string",getApplication().getPackageName()), Toast.LENGTH_LONG).show();
                    }
                }else if (position==4){//QQ
                    try {
                        String QQNum=getResources().getString(getResources().getIdentifier("QQ_Num","string",getApplication().getPackageName()));
                        // The chat URI is built from whatever follows the last ':' in the QQ_Num
                        // string. Any failure to start it, such as no app handling the scheme,
                        // lands in the catch and its toast.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin="+QQNum.substring(QQNum.lastIndexOf(':')+1);
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    }catch (Exception e){
                        Toast.makeText(FaceDetection_AboutActivity.this, getResources().getIdentifier("unSupport_QQ","string",getApplication().getPackageName()), Toast.LENGTH_LONG).show();
                    }
                }else if (position==2){//mail
                    try{
                        String mailbox = getResources().getString(getResources().getIdentifier("mailbox","string",getApplication().getPackageName()));
                        // Everything after the last colon becomes the mailto address, and the
                        // subject and body extras are left empty.
                        String mailAddress = mailbox.substring(mailbox.lastIndexOf(':')+1);
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:"+mailAddress));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(intent);
                    }catch(Exception e){
                        Toast.makeText(FaceDetection_AboutActivity.this, getResources().getIdentifier("unSupport_Email","string",getApplication().getPackageName()), Toast.LENGTH_LONG).show();
                    }}else if(position==1){
                    try {
                        // Splits on every colon and dials the second piece. If the string has no
                        // colon, phoneNumber[1] throws ArrayIndexOutOfBoundsException and the
                        // unsupported-call toast appears.
                        String phoneNumber[]=getResources().getString(getResources().getIdentifier("serviceCall","string",getApplication().getPackageName())).split(":");
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:"+phoneNumber[1]));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }catch(Exception e){
                        Toast.makeText(FaceDetection_AboutActivity.this, getResources().getIdentifier("unSupport_Call","string",getApplication().getPackageName()), Toast.LENGTH_LONG).show();
                    }

                }else if(position == 3){//website
                    // Connectivity is checked before the browser is opened. With no active
                    // network, only a short toast is shown.
                    boolean netState = isNetworkAvailable(FaceDetection_AboutActivity.this);
                    if(netState == true){
                            try {
                                String value[] = contactInfo[position].split(":");
                                Intent skipbrowser = new Intent();
                                skipbrowser.setAction("android.intent.action.VIEW");
                                Uri websiteUri = Uri.parse("http://" + value[1].trim());
                                skipbrowser.setData(websiteUri);
                                startActivity(skipbrowser);
                            } catch (Exception e) {
                            }

                    }else{
                        Toast.makeText(FaceDetection_AboutActivity.this,getString(getResources().getIdentifier("please_connect_network","string",getPackageName())),Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns false for a null context or when no active network is reported; otherwise it
        // returns whatever isAvailable reports.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Wraps each string in a one-key map under "list_Name", the key handed to the adapter. Input
     * order is kept, so list position i always shows contactInfo[i].
     */
    private List<Map<String,Object>> buildListItems(String[] contactInfo){
        List<Map<String,Object>> items =  new ArrayList<Map<String,Object>>();
        for(int i =0 ;i<contactInfo.length ;i++){
            Map<String,Object> item = new HashMap<String,Object>() ;
            item.put("list_Name",contactInfo[i]);
            items.add(item);
        }
        return items ;
    }
}
