/*
 * Shows the login form with username, password, platform address and port fields, keeps a clear
 * icon beside each field that has text, and hands a checked PTUser to its delegate when the login
 * button is tapped. The controller fills the form through initData and uses the public
 * circleProgressBarView to show and hide the spinner. Input goes from the EditTexts through
 * getUserInfo, which checks for empty fields and the port range before calling
 * MfrmLoginViewDelegate.onClickLogin.
 */
package com.mobile.tiandy.main;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiandy.base.BaseView;
import com.mobile.tiandy.common.CircleProgressBarView;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.util.L;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MfrmLoginView extends BaseView {

    //登陆状态
    public CircleProgressBarView circleProgressBarView;
    private EditText editUserName;//用户名
    private EditText editPwd;//密码
    private EditText editIp;//平台地址
    private EditText editPort;//平台端口
    private TextView btnLogin;//登陆按钮

    /**
     * The user last shown or built: initData sets it from saved data, and each valid submit in
     * getUserInfo replaces it.
     */
    private PTUser ptUser;

    /**
     * One clear icon per field; each is visible only while its field's trimmed text is not empty.
     */
    private ImageView clearIpImg;
    private ImageView clearPortImg;
    private ImageView clearPassWordImg;
    private ImageView clearUsNameImg;

    public MfrmLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the attached root, so findViewById on this and on view reach
        // the same children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_login_view, this);
    }

    @Override
    public void initData(Object... data) {
        // data[0] must be a PTUser; if it is null the fields stay empty. Only the name, address
        // and port are filled in here, not the password.
        if (data[0] == null) {
            L.e("data[0]==null");
            return;
        }
        ptUser = (PTUser) data[0];
        editUserName.setText(ptUser.getUserName());
        editIp.setText(ptUser.getPtIp());
        // The port is shown as decimal text, so 8080 becomes "8080".
        editPort.setText(ptUser.getPtPort() + "");

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        editUserName = (EditText) view.findViewById(R.id.edit_user_name);
        editPwd = (EditText) view.findViewById(R.id.edit_password);
        editIp = (EditText) view.findViewById(R.id.edit_ip);
        editPort = (EditText) view.findViewById(R.id.edit_port);
        btnLogin = (TextView) findViewById(R.id.img_login);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        //清除按钮
        clearIpImg = (ImageView) findViewById(R.id.img_ip_clear);
        clearPortImg = (ImageView) findViewById(R.id.img_port_clear);
        clearUsNameImg = (ImageView) findViewById(R.id.img_usname_clear);
        clearPassWordImg = (ImageView) findViewById(R.id.img_password_clear);

        // Each watcher rechecks the trimmed text after every edit, so a field holding only spaces
        // keeps its clear icon hidden.
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    String userName = editUserName.getText().toString().trim();
                    if (userName != null && !userName.equals("")) {
                        clearUsNameImg.setVisibility(View.VISIBLE);
                    } else {
                        clearUsNameImg.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The port icon follows the same rule: clearing the port text hides it, typing a digit
        // shows it.
        editPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    String port = editPort.getText().toString().trim();
                    if (port != null && !port.equals("")) {
                        clearPortImg.setVisibility(View.VISIBLE);
                    } else {
                        clearPortImg.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The address icon follows the same trimmed-text rule as the others.
        editIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    String ip = editIp.getText().toString().trim();
                    if (ip != null && !ip.equals("")) {
                        clearIpImg.setVisibility(View.VISIBLE);
                    } else {
                        clearIpImg.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The password icon follows the same trimmed-text rule, so spaces alone do not show it.
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    String pwd = editPwd.getText().toString().trim();
                    if (pwd != null && !pwd.equals("")) {
                        clearPassWordImg.setVisibility(View.VISIBLE);
                    } else {
                        clearPassWordImg.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    protected void addListener() {
        // This view is the listener for the login button and all four clear icons; onClickListener
        // routes taps by view id.
        btnLogin.setOnClickListener(this);
        clearIpImg.setOnClickListener(this);
        clearPortImg.setOnClickListener(this);
        clearUsNameImg.setOnClickListener(this);
        clearPassWordImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        // The login button starts validation; each clear icon empties its field, which fires that
        // field's watcher and hides the icon.
        switch (view.getId()) {
            case R.id.img_login:
                getUserInfo();
                break;
            case R.id.img_usname_clear:
                editUserName.setText("");
                break;
            case R.id.img_password_clear:
                editPwd.setText("");
                break;
            case R.id.img_ip_clear:
                editIp.setText("");
                break;
            case R.id.img_port_clear:
                editPort.setText("");
                break;
        }
    }

    /**
     * 登录事件
     */
    private void getUserInfo() {
        // All four inputs are trimmed, the password included, so leading or trailing spaces are
        // not passed on to the login.
        String userName = editUserName.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        String ip = editIp.getText().toString().trim();
        String port = editPort.getText().toString().trim();
        //格式化当前时间,当前时间就是登录时间 存储本地用户登陆时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The login time is taken before validation; the controller overwrites it after a
        // successful reply.
        String lastLoginTime = formatter.format(new Date());
        // Checks run in the order address, port, username, password, and only the first empty
        // field is reported.
        if (TextUtils.isEmpty(ip)) {
            T.showShort(context, context.getResources().getString(R.string.pt_user_login_ip));
            return;
        }

        if (TextUtils.isEmpty(port)) {
            T.showShort(context, context.getResources().getString(R.string.pt_user_login_port));
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            T.showShort(context, context.getResources().getString(R.string.pt_user_login_username));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            T.showShort(context, context.getResources().getString(R.string.pt_user_login_password));
            return;
        }

        //非数字或超出int范围的端口按无效端口处理
        int portNum;
        try {
            // Non-numeric text such as "80a", or a number beyond int range such as "99999999999",
            // becomes -1 and is rejected below.
            portNum = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            portNum = -1;
        }

        // Valid ports are 1 to 65535: "0" and "70000" are rejected, "8080" passes.
        if (portNum < 1 || portNum > 65535) {
            T.showShort(context, context.getResources().getString(R.string.pt_user_login_Port_error));
            return;
        }

        // A fresh PTUser is built on each submit, so fields of the saved user such as userId are
        // not carried into the new attempt.
        ptUser = new PTUser();
        ptUser.setUserName(userName);
        ptUser.setPassword(pwd);
        ptUser.setPtIp(ip);
        ptUser.setPtPort(portNum);
        ptUser.setLastLoginTime(lastLoginTime);
        // The delegate is called only if it implements MfrmLoginViewDelegate; otherwise a valid
        // submit does nothing.
        if (delegate instanceof MfrmLoginViewDelegate) {
            ((MfrmLoginViewDelegate) delegate).onClickLogin(ptUser);
        }
    }

    /**
     * Implemented by the hosting controller; onClickLogin receives a non-null user with trimmed
     * fields and a port from 1 to 65535.
     */
    public interface MfrmLoginViewDelegate {
        public void onClickLogin(PTUser data);
    }

}
