/*
 * Shows the discussion posts and opens either a post's detail screen or the new-post screen. Posts
 * are fetched in onResume, so coming back from CreatPostActivity or a detail screen reloads the
 * list with a new PostAdapter. Pull-to-refresh is turned off, so onResume is the only reload.
 * postList is shared between the fetch callback and the item listener, and it is null until the
 * first successful fetch.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.adapter.PostAdapter;
import com.zenravex.renrenlicaishi.bean.PostVO;
import com.zenravex.renrenlicaishi.utils.CustomTextUtils;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

import java.util.List;

public class DiscussionAreaActivity extends AppCompatActivity implements View.OnClickListener{

	PullToRefreshListView discussionareapl; // 帖子PullToRefreshListView
	private View btncreatpost; // 发帖按钮
	private PostVO post; // 帖子
	private List<PostVO> postList; // 帖子列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discussion_area);
		initView();
		initListenner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate lets a post created on CreatPostActivity show up on
		// return.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		if (NetworkManager.isConnection(DiscussionAreaActivity.this)) {
			// 获取网络数据
			PostUtils.sendPost(NetworkManager.GETALLPOSTS,
					new RequestCallBack() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(DiscussionAreaActivity.this, "网络错误，请重试",
									Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String returnedResult = JsonUtils
									.json2String(responseInfo);
							boolean noData = "NO_DATA".equals(returnedResult);
							// A "NO_DATA" reply keeps whatever adapter was set by an earlier load.
							if (!noData) {
								postList = JsonUtils.fromJson(returnedResult,
										new TypeToken<List<PostVO>>() {
										}.getType());
								// Each load replaces the adapter rather than updating the existing
								// one.
								discussionareapl
										.setAdapter(new PostAdapter(
												DiscussionAreaActivity.this,
												postList));
							}
						}
					});
		} else {
			Toast.makeText(DiscussionAreaActivity.this, "网络未连接，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initListenner() {
		btncreatpost.setOnClickListener(this);
		// 帖子详情页面跳转
		discussionareapl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The -1 skips the list's leading header row: tapping the first post gives
				// position 1, which reads postList index 0.
				post = postList.get(position - 1);
				if (post != null) {
					Intent intent = new Intent(DiscussionAreaActivity.this,
							PostDetailActivity.class);
					intent.putExtra("postId",CustomTextUtils.string2Zero(post.getPostId()));
					// The detail screen gets both the converted postId and the whole post object.
					intent.putExtra("post", post);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		btncreatpost = findViewById(R.id.btn_creat_post);
		// 顶端文字
		TextView title = (TextView) findViewById(R.id.title);
		discussionareapl = (PullToRefreshListView) findViewById(R.id.discussionarea_pl);
		// 设置不能刷新
		discussionareapl.setMode(PullToRefreshBase.Mode.DISABLED);
		// 设置发帖按钮可见
		btncreatpost.setVisibility(View.VISIBLE);
		title.setText("[甩]接单");
	}

    public void back(View v) {
		finish();
	}
    
    /**
     * 发帖点击事件
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_creat_post:
			// This screen stays open under CreatPostActivity, so returning triggers onResume and a
			// reload.
			startActivity(new Intent(this,CreatPostActivity.class));
			break;
		default:
			break;
		}
	}
	
}
