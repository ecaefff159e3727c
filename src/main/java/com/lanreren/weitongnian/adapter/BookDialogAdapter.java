/*
 * Renders a conversation list of BookInfoData entries in which each row is either a book entry or
 * a plain message from a parent or a teacher, each with its own layout. notifyDataSetChanged first
 * marks which entries start a new day, so that getView shows a date header only on those rows.
 * Send times in the "yyyy-MM-dd HH:mm" form are parsed and reformatted for display. Avatars and
 * mark icons share one image-loader configuration.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.BookInfoData;
import com.lanreren.weitongnian.javabean.TagData;
import com.lanreren.weitongnian.util.EmojiUtils;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 对话记录Adapter
 * 
 *
 */
public class BookDialogAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<BookInfoData> books;

	/**
	 * View ids of the four small-mark slots inside the small-mark container, in the same order as
	 * its children, since unused slots are later hidden by child index.
	 */
	private int[] markIds={R.id.book_dialog_small_mark1,R.id.book_dialog_small_mark2,R.id.book_dialog_small_mark3,R.id.book_dialog_small_mark4};

	/**
	 * 第三方图片处理框架的配置
	 */
	private DisplayImageOptions options;

	/**
	 * 格式化日期为定义格式
	 */
	public SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Day key used by notifyDataSetChanged to tell whether two entries fall on the same day.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Display formats: month and day with the Chinese 月/日 suffixes, and hour:minute.
	 */
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public BookDialogAdapter(Context context, ArrayList<BookInfoData> books) {
		this.context = context;
		this.books = books;
		options = buildOptions();
	}

	/**
	 * Empty or failing URIs show img_pictrue_gr; images are cached in memory and on disk and
	 * decoded as RGB_565.
	 */
	public DisplayImageOptions buildOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.img_pictrue_gr)
				.showImageOnFail(R.drawable.img_pictrue_gr).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true);
		return builder.build();
	}


	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An entry counts as a book entry only when its book id is nonzero and its book object is
		// present; otherwise it is a plain message.
		if(books.get(position).getBookId()!=0&&books.get(position).getBook()!=null){
			// A new view is inflated on every call and convertView is never reused, because rows
			// with three different layouts share the list.
			convertView=View.inflate(context, R.layout.item_book_book, null);
			TextView date=(TextView)convertView.findViewById(R.id.book_dialog_book_date);
			TextView largeMark=(TextView)convertView.findViewById(R.id.book_large_mark_txt);
			ImageView largeMarkImage=(ImageView)convertView.findViewById(R.id.book_large_mark_img);
			LinearLayout smallMarkLayout=(LinearLayout)convertView.findViewById(R.id.book_dialog_small_mark_container);
			try {
				// On a parse failure the book date keeps its inflated text and the row still
				// renders.
				date.setText(monthDayFormat.format(fullDateFormat.parse(books.get(position).getSendTime())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			largeMark.setText(books.get(position).getBook().getBigMarks().getMarkName());
			ImageLoader.getInstance().displayImage(books.get(position).getBook().getBigMarks().getPicUri(),largeMarkImage,options);
			int size=books.get(position).getBook().getSmallMarks().size();
			if(size==0)
				smallMarkLayout.setVisibility(View.GONE);
			else
				smallMarkLayout.setVisibility(View.VISIBLE);
			// Fills slot i for each small mark, taking both the label and the icon from the same
			// TagData.
			for(int i=0;i<size;i++){
				TextView smallMark=(TextView)smallMarkLayout.findViewById(markIds[i]).findViewById(R.id.book_small_mark_txt);
				smallMark.setText(((TagData)books.get(position).getBook().getSmallMarks().get(i)).getMarkName());
				ImageView smallMarkImage=(ImageView)smallMarkLayout.findViewById(markIds[i]).findViewById(R.id.book_small_mark_img);
				ImageLoader.getInstance().displayImage(((TagData)books.get(position).getBook().getSmallMarks().get(i)).getPicUri(),smallMarkImage,options);
			}
			// Hides the leftover slots by child index; for example, two marks hide children 2 and
			// 3.
			for(int i=size;i<4;i++){
				smallMarkLayout.getChildAt(i).setVisibility(View.GONE);
			}
		}else{
			// Author role 1 selects the parent layout; any other role selects the teacher layout.
			if(books.get(position).getAuthorRole()==1)
				convertView=View.inflate(context, R.layout.item_book_dialog_parent, null);
			else
				convertView=View.inflate(context, R.layout.item_book_dialog_teacher, null);
		}
		// These ids are looked up on whichever layout was inflated, so all three layouts must
		// contain them.
		ImageView icon=(ImageView)convertView.findViewById(R.id.book_dialog_icon);
		TextView content=(TextView)convertView.findViewById(R.id.book_dialog_content);
		// Lets the user select and copy the message text.
		content.setTextIsSelectable(true);
		TextView date=(TextView)convertView.findViewById(R.id.date);
		TextView name=(TextView)convertView.findViewById(R.id.book_dialog_name);
		TextView time=(TextView) convertView.findViewById(R.id.book_dialog_time);

		name.setText(books.get(position).getNickName());
		// The raw send time is set first, so if parsing fails below, the row still shows the
		// unformatted string.
		time.setText(books.get(position).getSendTime());
		// Tokens matching the pattern, "[_" then 0 or 1, then two more digits, then "]", are
		// turned into emoji by EmojiUtils.
		content.setText(EmojiUtils.buildEmojiText(context, books.get(position).getContent(), "\\[_[0-1][0-9]{2}\\]"));
		try {
			date.setText(monthDayFormat.format(fullDateFormat.parse(books.get(position).getSendTime())));
			time.setText(timeFormat.format(fullDateFormat.parse(books.get(position).getSendTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reads the flag that notifyDataSetChanged computed for this entry.
		date.setVisibility(books.get(position).isVisibleDate() ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance().displayImage(books.get(position).getHeadUri(),icon,options);
		return convertView;
	}


	@Override
	public void notifyDataSetChanged() {
		// Starts empty so that the first parseable entry always gets a date header.
		String date="";
		for(int i=0;i<books.size();i++){
			try {
				String entryDay=	dateFormat.format(fullDateFormat.parse(books.get(i).getSendTime()));		
				// Compares with the day of the last header rather than the previous entry, so the
				// list must be in time order to get one header per day; entries on days A, A, B
				// get true, false, true.
				if(!entryDay.equals(date)) {
					date=entryDay;
					books.get(i).setVisibleDate(true);
				}else{
					books.get(i).setVisibleDate(false);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// The flags are set before the base call, so the redraw it triggers already sees them.
		super.notifyDataSetChanged();
	}


}
