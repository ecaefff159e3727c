/*
 * Base activity with helpers for subclasses: setting text by view id, a back handler that
 * finishes, a logout dialog that leads to the login screen, and bitmap cleanup on destroy.
 * Subclasses add ids to viewIds so onDestroy can pass those views to rycleBitmap.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AppBaseActivity extends AppCompatActivity {

        /**
         * 将所有的在Activity中调用了imageyload
         * 或者调用了bitmapUtils的Id加到这个list中
         * 便于释放
         */
        protected List<Integer> viewIds = new ArrayList<Integer>();


        /**
         * The id must name a TextView in the current layout; otherwise the cast or the call fails.
         */
        public void setTextById(int id, String text) {
                ((TextView) findViewById(id)).setText(text);
        }

        public void backClick(View view) {
                finish();
        }

        /**
         * 供所有确认取消的对话框调用
         * 在点了确定或者取消时会跳转到登录页面
         */
        public void showExitDialog() {
                final Dialog exitDialog = new Dialog(AppBaseActivity.this, R.style.Transparent);
                View contentView = View.inflate(AppBaseActivity.this, R.layout.activity_out_alertdialog, null);
                // Both the confirm button and cancelling the dialog end in goToLogin, so neither
                // path keeps the user on this screen.
                contentView.findViewById(R.id.alert_dialog_confirm).setOnClickListener(new LogoutClickListener(this));
                exitDialog.setContentView(contentView);
                exitDialog.setOnCancelListener(new LogoutCancelListener(this));
                exitDialog.show();
        }

        public void goToLogin() {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // Finishes after starting login so this screen leaves the back stack.
                AppBaseActivity.this.finish();
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Runs after super.onDestroy. Each stored id is looked up in the current layout,
                // and that view is handed to rycleBitmap.
                for (int i = 0; i < this.viewIds.size(); i++) {
                        ImageUtils.rycleBitmap(findViewById(this.viewIds.get(i)));
                }
                System.gc();
        }


}
