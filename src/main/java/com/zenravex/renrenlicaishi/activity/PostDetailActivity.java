/*
 * Shows one forum post in two steps: a PostVO passed in as the "post" extra is displayed at once,
 * then the post is requested by its "postId" extra and the server copy overwrites the same four
 * fields. initView must run before either showPost call, because showPost writes into the
 * TextViews it looks up. Network and HTTP failures only show a toast and leave whatever was
 * already displayed.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.PostVO;
import com.zenravex.renrenlicaishi.utils.DateCommonUtil;
import com.zenravex.renrenlicaishi.utils.JsonUtils;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.PostUtils;

/**
 * 帖子详情: shows the post passed by DiscussionAreaActivity, then the one loaded from the server.
 */
public class PostDetailActivity extends BaseActivity {

    private TextView postTitle;
    private TextView postAuthor;
    private TextView postDate;
    private TextView postContent;
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        initView();
        // Read before initData, which sends it as the request's body parameter; a missing extra
        // leaves it null.
        postId = getIntent().getStringExtra("postId");
        PostVO post = (PostVO) getIntent().getSerializableExtra("post");
        // Without a passed-in post the fields stay empty until the request returns.
        if (post != null) {
            showPost(post);
        }
        initData();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("帖子详情");
        postTitle = (TextView) findViewById(R.id.post_title);
        postAuthor = (TextView) findViewById(R.id.post_author);
        postDate = (TextView) findViewById(R.id.post_date);
        postContent = (TextView) findViewById(R.id.post_content);
    }

    private void initData() {
        if (NetworkManager.isConnection(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("postId", postId);
            PostUtils.sendPost(NetworkManager.GETPOSTDETAIL, params, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    String data = JsonUtils.json2String(responseInfo);
                    // When the response is "NO_DATA", nothing is redrawn and the passed-in copy,
                    // if any, stays on screen.
                    if (!"NO_DATA".equals(data)) {
                        PostVO post = JsonUtils.fromJson(data, PostVO.class);
                        showPost(post);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The date uses the same "yyyy-MM-dd HH:mm" pattern as the rows of PostAdapter, so list and
     * detail show the same text.
     */
    private void showPost(PostVO post) {
        postTitle.setText(post.getPostTitle());
        postAuthor.setText(post.getUserName());
        postDate.setText(DateCommonUtil.dateToString(post.getCreateDt(), "yyyy-MM-dd HH:mm"));
        postContent.setText(post.getPostContent());
    }

    public void back(View v) {
        finish();
    }
}
