/*
 * Binds PostVO items to item_post rows for a forum list, showing title, content, author and a
 * "yyyy-MM-dd HH:mm" date. A ViewHolder stored as the row's tag keeps the four TextViews, so
 * recycled rows skip the lookups.
 */
package com.zenravex.renrenlicaishi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.bean.PostVO;
import com.zenravex.renrenlicaishi.utils.DateCommonUtil;

import java.util.List;

/**
 * 帖子列表：标题（为空时隐藏）、内容、发帖人、时间
 */
public class PostAdapter extends BaseAdapter {

	private Activity context;
	private List<PostVO> list;

	public PostAdapter(Activity context, List<PostVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PostVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the ListView has none to recycle; the tag set here is what
		// the else branch reads back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_post, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.post_title);
			holder.content = (TextView) convertView.findViewById(R.id.post_content);
			holder.author = (TextView) convertView.findViewById(R.id.post_author);
			holder.date = (TextView) convertView.findViewById(R.id.post_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostVO post = getItem(position);
		holder.title.setText(post.getPostTitle());
		// Visibility is set on every bind, not just when hiding, because a recycled row that
		// showed an untitled post would otherwise stay hidden for a post with a title.
		holder.title.setVisibility(TextUtils.isEmpty(post.getPostTitle()) ? View.GONE : View.VISIBLE);
		holder.content.setText(post.getPostContent());
		holder.author.setText(post.getUserName());
		holder.date.setText(DateCommonUtil.dateToString(post.getCreateDt(), "yyyy-MM-dd HH:mm"));
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		TextView author;
		TextView date;
	}
}
