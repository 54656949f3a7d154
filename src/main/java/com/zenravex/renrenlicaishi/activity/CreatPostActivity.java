/*
 * Lets the user write a new discussion post and submit it to the server. The header's btn_report
 * view is shown, relabelled "提交", and made to call reply_confirm. reply_confirm checks the
 * connection and that the trimmed text is not blank, then posts userId, an empty title and the
 * content. The screen closes only when the server replies "SUCCESS".
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

public class CreatPostActivity extends AppCompatActivity {

	private EditText etreplycontent;
	private TextView replyconfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_post);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		etreplycontent = (EditText) findViewById(R.id.et_reply_content);
		// The header's report button is made visible and reused as the submit button.
		replyconfirm = (TextView) findViewById(R.id.btn_report);
		replyconfirm.setVisibility(View.VISIBLE);
		replyconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply_confirm();
			}
		});
		etreplycontent.setHint("请输入内容");
		replyconfirm.setText("提交");
		title.setText("发新帖");
	}

	/**
	 * 提交
	 */
	public void reply_confirm() {
		if (NetworkManager.isConnection(CreatPostActivity.this)) {
			// Trimming means input of only spaces becomes "" and is rejected below.
			String replyContent = etreplycontent.getText().toString()
					.trim();
			if (!TextUtils.isEmpty(replyContent)) {
				// 提交回复
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId",RenRenLicaiApplication.getUserid());
				// Only the body carries the user's text, and the title is always sent empty.
				params.addBodyParameter("postTitle","");
				params.addBodyParameter("postContent",replyContent);
				PostUtils.sendPost(NetworkManager.CREATEPOST, params,new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(CreatPostActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String returnedResult = JsonUtils.json2String(responseInfo);
						boolean noData = "NO_DATA".equals(returnedResult);
						// A "NO_DATA" reply keeps the screen open and shows no message.
						if(!noData) {
							boolean success = "SUCCESS".equals(returnedResult);
							if(success) {
								// The toast still shows after finish, because finish only
								// schedules the end of the activity.
								finish();
								Toast.makeText(CreatPostActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
							}else {
								// Any reply other than "SUCCESS" or "NO_DATA" counts as a failure,
								// and the typed text stays in place for another try.
								Toast.makeText(CreatPostActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			} else {
				Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	

	public void back(View v) {
		finish();
	}
}
