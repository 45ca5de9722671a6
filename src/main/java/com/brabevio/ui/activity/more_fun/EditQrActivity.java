/*
 * Lets the user choose a checkpoint QR value and hands it back to the calling screen. The value
 * can be generated at random, typed into EditNameActivity, or scanned through IntentIntegrator
 * with CustomScanAct. The field qr_string holds the current choice, and each of these paths stores
 * into it and then calls generate_qr_bitmap to redraw the preview. Confirm returns qr_string with
 * RESULT_OK, and quit returns RESULT_CANCELED. The save link renders the whole layout_qr panel to
 * a scaled JPEG under DCIM and registers it with the media store.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.utils.MD5Util;
import com.brabevio.utils.UUIDUtil;
import com.brabevio.zxing.CustomScanAct;
import com.brabevio.zxing.IntentIntegrator;
import com.brabevio.zxing.QRUtils;

import java.io.File;
import java.io.FileOutputStream;

public class EditQrActivity extends Activity {

    /*
     * 控件
     * */
    private LinearLayout layout_scan_qr, layout_random_qr, layout_entry_qr, layout_qr;
    private ImageView iv_qr;
    private TextView tv_qr_code, tv_tips, tv_device_name, tv_department_name, tv_save_pic;
    /*
     * 变量
     * */
    private String qr, device_name, qr_string, department_name;
    /**
     * Holds the unscaled capture of layout_qr and is written only in generateBitmap. The parameter
     * of the same name in saveBitmap hides this field, so saveBitmap works on the scaled copy.
     */
    private Bitmap bitmap;// 保存二维码的 引用

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_qr);
        // The status bar setup runs after setContentView, once the window content exists.
        initSystemBar();
        /*
         * 获取变量
         * */
        qr_string = getIntent().getStringExtra("qr_string");
        // Any of these extras may be absent. A null qr_string leads generate_qr_bitmap below into
        // the "not entered" state.
        device_name = getIntent().getStringExtra("device_name");
        department_name = getIntent().getStringExtra("department_name");
        //title栏
        ImageView quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result intent carries no extras, so a caller reading qr_string from it gets
                // nothing back.
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.checkpoint_qr));
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.confirm));
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns whatever qr_string holds at the moment of the tap, which can be null or
                // empty if nothing was ever chosen.
                intent.putExtra("qr_string", qr_string);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        /*
         * 绑定
         * */
        layout_qr = findViewById(R.id.layout_qr);
        iv_qr = findViewById(R.id.iv_qr);
        tv_qr_code = findViewById(R.id.tv_qr_code);
        tv_tips = findViewById(R.id.tv_tips);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_department_name = findViewById(R.id.tv_department_name);
        tv_save_pic = findViewById(R.id.tv_save_pic);
        tv_save_pic.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_save_pic.getPaint().setAntiAlias(true);//抗锯齿
        layout_scan_qr = findViewById(R.id.layout_scan_qr);
        layout_random_qr = findViewById(R.id.layout_random_qr);
        /*
         * 随机生成二维码
         * */
        layout_random_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先提供弹框提示，提示无法恢复
                AlertDialog.Builder builder = new AlertDialog.Builder(EditQrActivity.this);
                builder.setMessage(getString(R.string.create_qr));
                builder.setTitle("");
                builder.setCancelable(false); // 点击AlertDialog的之外的地方，AlertDialog不消失
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Math.random() lies in [0,1), so randomInt ranges from 0 to 999 and is
                        // not zero-padded. For example, timeMillis 123456 with randomInt 7 gives
                        // "1234567", while randomInt 700 gives "123456700", so the length of the
                        // value varies.
                        long timeMillis = System.currentTimeMillis();
                        double random = (Math.random() * 1000);
                        int randomInt = (int) random;
                        qr_string = String.valueOf(timeMillis) + String.valueOf(randomInt);
                        /*
                         * 计算 --------> qr_string
                         * 生成二维码
                         * */
                        generate_qr_bitmap(qr_string);
                        dialog.dismiss();
                    }
                });
                // 取消按钮
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        /*
         * 保存二维码
         * */
        tv_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty qr_string passes this check, but in that case generate_qr_bitmap has
                // already disabled this link, so the click does not reach here.
                if (qr_string != null) {
                    // 判断qr_string
                    String nameJpg = "QR_" + UUIDUtil.getUUID() + ".jpg";
                    // A fresh UUID in the name gives each save its own file instead of overwriting
                    // an earlier picture.
                    generateBitmap(layout_qr, nameJpg);
                }
            }
        });
        layout_entry_qr = findViewById(R.id.layout_entry_qr);
        layout_entry_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, so two editors are not stacked.
                if (MyApplication.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(EditQrActivity.this, EditNameActivity.class);
                // The current value is passed in to prefill the editor. Request code 1000 is the
                // one onActivityResult checks for the edited result.
                intent.putExtra("_name", qr_string);
                intent.putExtra("title", getString(R.string.enter_qr));
                intent.putExtra("input_type", 1);
                startActivityForResult(intent, 1000);
            }
        });
        /*
         * 二维码类型选择：扫一扫二维码
         * */
        layout_scan_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) {
                    return;
                }
                // These static MyApplication fields are set just before the scanner opens, which
                // gives the scan its context for this screen.
                MyApplication.scan_qr_category = 6;
                MyApplication.scan_qr_show_bottom_menu = false;
                MyApplication.show_map_bottom = false;
                MyApplication.scan_ble_always = false;
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setScan_code(null);
                eventBusBean.setScan_type(Constant.ScanType.DEFAULT);
                eventBusBean.setOrmMySch(null);
                eventBusBean.setFromActivity(Constant.FromActivity.LINE_ACTIVITY);
                eventBusBean.setHomeActivityFragmentIndex(0);
                // The request code set here is the one onActivityResult compares against. The
                // eventBusBean travels to CustomScanAct as an intent extra.
                IntentIntegrator integrator = new IntentIntegrator(EditQrActivity.this)
                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setPrompt(getString(R.string.can_be_automatically_scanned))
                        .setOrientationLocked(false)
                        .setCaptureActivity(CustomScanAct.class)// 定制的扫描界面
                        .setRequestCode(IntentIntegrator.REQUEST_CODE);
                integrator.addExtra("eventBusBean", eventBusBean);
                integrator.setBeepEnabled(true).initiateScan();
            }
        });
        /*
         * 如果有qr_string就生成并显示，如果没有就提示
         * */
        generate_qr_bitmap(qr_string);
        /*
         * 显示设备名
         * */
        tv_department_name.setText(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
        // The department view shows the company of the logged-in user rather than the
        // department_name extra.
        tv_device_name.setText(device_name);
    }

    /*
     * 生成二维码逻辑
     * */
    private void generate_qr_bitmap(String qr_string) {
        // A null or empty value hides the panel with INVISIBLE, so its space is kept. It also
        // clears the image and disables the save link, greying it out.
        if (qr_string == null || qr_string.equals("")) {
            tv_tips.setText(getString(R.string.not_enter_qr));
            layout_qr.setVisibility(View.INVISIBLE);
            iv_qr.setImageBitmap(null);
            tv_save_pic.setEnabled(false);
            tv_save_pic.setTextColor(getResources().getColor(R.color.qianhui_3));// 设置为灰色
        } else {
            String qr_str;
            // When getOther_qrcode() is 0, the QR encodes "value-md5-VSDIGITAL", for example
            // "123-<md5 of 123>-VSDIGITAL". Any other setting encodes the raw value. Either way,
            // the label underneath shows only "No." followed by the raw value.
            if (MyApplication.login_userBean.getOrmLoginUser().getOther_qrcode() == 0) {
                String md5_1 = MD5Util.getMD5Encrypt(qr_string); // 1、MD5 加密明文二维码，生成密文二维码
                qr_str = qr_string + "-" + md5_1 + "-" + "VSDIGITAL"; // encode
            } else {
                qr_str = qr_string;
            }
            // The logo resource is decoded again on every redraw and handed to QRUtils to be
            // placed on the code.
            Bitmap logoBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.qr_logo_150);
            Bitmap bitmap_tmp = QRUtils.getInstance().createQRCodeAddLogo(qr_str, logoBitmap);
            String str = "No." + qr_string;
            tv_qr_code.setText(str);
            iv_qr.setImageBitmap(bitmap_tmp);
            tv_tips.setText("");
            layout_qr.setVisibility(View.VISIBLE);
            tv_save_pic.setEnabled(true);
            tv_save_pic.setTextColor(getResources().getColor(R.color.blue_text));// 设置为蓝色
        }
    }


    /*
     * 1、LinearLayout 转化成 Bitmap
     * 2、LinearLayout 保存到相册
     * */
    private void generateBitmap(LinearLayout linearLayout, String nameJpg) {
        // Measuring with UNSPECIFIED specs lets the panel take its natural size, and layout at
        // (0,0) fixes that size before the drawing cache is built. Without these steps the cache
        // could come out empty or clipped.
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(),
                linearLayout.getMeasuredHeight());
        linearLayout.buildDrawingCache();
        // createBitmap copies the cache, so the copy stays usable after the drawing cache is
        // disabled below.
        bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        // 按宽高比缩放到最大尺寸以内
        float k = (float) bitmap.getWidth() / bitmap.getHeight();
        final int max_width = 207;
        final int max_height = 304;
        int target_width = max_width;
        int target_height = max_height;
        // Fits the capture inside a 207x304 box while keeping its aspect ratio (box ratio about
        // 0.681). A 400x800 capture has k=0.5, so the width becomes 304*0.5=152, giving 152x304. A
        // 600x400 capture has k=1.5, so the height becomes 207/1.5=138, giving 207x138.
        if ((float) max_width / (float) max_height > k) {
            target_width = (int) (max_height * k);
        } else {
            target_height = (int) (max_width / k);
        }
        Bitmap bitmap_scale = Bitmap.createScaledBitmap(bitmap, target_width, target_height, true);
        saveBitmap(bitmap_scale, nameJpg);
        linearLayout.setDrawingCacheEnabled(false);
        // After the capture, the panel's gravity is set to centre its children horizontally.
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void saveBitmap(Bitmap bitmap, String nameJpg) {

        String imagePath;
        // Phones whose Build.BRAND is exactly "Xiaomi" save into DCIM/Camera, while every other
        // brand saves directly into DCIM.
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            imagePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + nameJpg;
        } else {
            Log.v("qwe", "002");
            imagePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + nameJpg;
        }
        File fileImage = new File(imagePath);
        // An existing file at the same path is removed before writing. With UUID names this
        // happens only on a collision.
        if (fileImage.exists()) {
            fileImage.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileImage);
            // JPEG at quality 90. The stream is flushed and closed, the gallery entry is inserted
            // and the toast is shown only when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                // insertImage adds the saved file to MediaStore under the file's name. The scanner
                // broadcast then asks the system to index the file at its path as well.
                MediaStore.Images.Media.insertImage(this.getContentResolver(),
                        fileImage.getAbsolutePath(), nameJpg, null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath));
                sendBroadcast(intent);
                Toast.makeText(this, getString(R.string.saved_album), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * 输入二维码返回
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The edited text replaces qr_string whole, even when it comes back empty, in which
            // case the preview switches to the "not entered" state.
            qr_string = data.getStringExtra("_name");
            /*
             * 生成二维码
             * */
            generate_qr_bitmap(qr_string);
        }
        // IntentIntegrator.REQUEST_CODE matches setRequestCode on the scan integrator. A missing
        // scan_type counts as QR, and only QR redraws the QR; any other type shows the
        // not_vsdigital_qr_code dialog.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) {
            String scan_code = data.getStringExtra("scan_code");
            int scan_type = data.getIntExtra("scan_type", Constant.ScanType.QR);
            if (scan_type == Constant.ScanType.QR) {
                // The scanned text replaces qr_string whole.
                qr_string = scan_code;
                /*
                 * 生成二维码
                 * */
                generate_qr_bitmap(qr_string);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog's confirm button only closes it, so qr_string and the preview remain
                // as they were before the scan.
                builder.setMessage(R.string.not_vsdigital_qr_code);
                builder.setCancelable(false); // 点击AlertDialog的之外的地方，AlertDialog不消失
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }


    /*
     * 沉侵式状态栏
     * */
    private void initSystemBar() {
        // The translucent-status flag is set and then cleared, and system bar backgrounds are
        // enabled. This order is what lets setStatusBarColor apply the title-bar colour.
        Window window = this.getWindow();
        // After LOLLIPOP not translucent status bar
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Then call setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        //these methods are used to set the status bar color.
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        // enable status bar tint 对主题颜色的设置
        mTintManager.setStatusBarTintEnabled(true);
        //设置系统栏设置颜色
        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
