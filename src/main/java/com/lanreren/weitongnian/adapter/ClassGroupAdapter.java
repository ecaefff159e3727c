/*
 * Binds a list of ClassGroupData posts to list rows. For each row it builds an image grid or a
 * video preview, a strip of likers, and a block of comments, and it sends comment, like and delete
 * requests through the shared Volley queue on MainActivity. getView reuses a ClassGroupViewHolder
 * stored as the row tag. On every bind it attaches fresh listener objects that carry this adapter
 * and the row position, and those listeners reach back into the package-visible dialog and request
 * methods. Each post builds its comment views once and caches them on its data object, then moves
 * them into whichever row currently shows that post. Request replies go to callback classes that
 * are given the adapter and context, plus the message and position when a comment is added.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DateFormatter;
import com.lanreren.weitongnian.util.EmojiUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.FlowLayout;
import com.lanreren.weitongnian.view.ImagePicker;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClassGroupAdapter extends BaseAdapter {

    Context context;
    ArrayList<ClassGroupData> groups;
    /**
     * Handed to imagePreviewer when the constructor creates it, so the picker and the adapter
     * refer to the same list object.
     */
    ArrayList<ImageData> images=new ArrayList<>();

    // 时间字符串格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Both formats are passed to DateFormatter.formatRelativeDate for each row's post time and are
     * reused across rows.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions avatarOptions;



    ImagePicker imagePreviewer;

    /**
     * The adapter keeps the caller's list reference rather than a copy, so edits to that list
     * appear after notifyDataSetChanged. The display options are built once here and shared by
     * every row.
     */
    public ClassGroupAdapter(Context context, ArrayList<ClassGroupData> items) {
        this.context = context;
        groups = items;
        imageOptions = createImageOptions();
        avatarOptions = createAvatarOptions();
        imagePreviewer=new ImagePicker(context,false,true,images);
    }


    /**
     * 填充图片栏
     *
     * @param layout    图片栏容器
     * @param position 当前数据序号
     */
    private void fillImageGrid(GridLayout layout, final int position) {
        // A recycled row's grid still holds the previous post's images, so it is cleared before
        // new cells are added.
        layout.removeAllViews();
        for (int i = 0; i < groups.get(position).getImageList().size(); i++) {
            final ImageView imageView = new ImageView(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Three square cells per row: (screenWidth − 16·density) / 3, truncated to int. For
            // example, width 1080 and density 3 give (1080 − 48) / 3 = 344 px per side.
            params.width = params.height = (int) ((MainActivity.screenWidth - 16 * MainActivity.screenDensity) / 3);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Column is taken from (i + 1) % 3. A remainder of 1 is the left column, with padding
            // on the right only. A remainder of 0 is the right column, with padding on the left
            // only. The middle column is padded on both sides, so the outer edges of the grid stay
            // flush.
            if ((i + 1) % 3 == 1) {
                imageView.setPadding(0, 3, 2, 3);
            } else if ((i + 1) % 3 == 0) {
                imageView.setPadding(2, 3, 0, 3);
            } else {
                imageView.setPadding(2, 3, 2, 3);
            }
            imageView.setClickable(true);
            // The listener gets both the post position and the image index, so a tap can tell
            // which picture in which post was pressed.
            imageView.setOnClickListener(new ImageClickListener(this,position, i));
            layout.addView(imageView);
            // While loading, on failure, or with an empty URL, imageOptions shows the icon_deafult
            // placeholder.
            ImageLoader.getInstance().displayImage(groups.get(position).getImageList().get(i).getPic_url(), imageView, imageOptions);
        }
    }

    /**
     * Reuses the post's cached comment layout when one exists. Otherwise it builds one TextView
     * per comment and caches the result on the post, so later binds skip the rebuild.
     */
    private void fillComments(LinearLayout layout, final int position) {
        layout.removeAllViews();
        LinearLayout commentChild = groups.get(position).getCommentView();

        if (commentChild == null) {

            commentChild = new LinearLayout(context);
            commentChild.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            commentChild.setOrientation(LinearLayout.VERTICAL);
            // The view is cached before its children are added. From now on every bind takes the
            // else branch, so changing the comment list afterwards has no effect on the cached
            // view unless setCommentView is reset.
            groups.get(position).setCommentView(commentChild);
            for (int i = 0; i < groups.get(position).getComment().size(); i++) {
                ClassGroupData.Comment data = groups.get(position).getComment().get(i);
                // Any comment sent by the current user marks the post as commented. This happens
                // only while the cache is being built, and the flag is never cleared here. getView
                // reads it afterwards to colour the comment button.
                if (data.getSenderUid().equals(MainActivity.currentUser.getUid())) {
                    groups.get(position).setCommented(true);
                }

                TextView textView = new TextView(context);
                textView.setAutoLinkMask(Linkify.WEB_URLS);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 6, 0, 6);
                textView.setLayoutParams(params);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextIsSelectable(true);
                textView.setTextColor(0xff2a2a2a);
                textView.setLineSpacing(1.3f, 1.1f);
                // Type 1 renders as "sender : ". Any other type renders as "sender 回复 receiver :
                // ", with both names coloured. The comment text is appended after this prefix.
                if (data.getType() == 1) {
                    textView.setText(Html.fromHtml(
                                    "<font color='#1769A2'>" + data.getSenderName() + " : </font>")
                    );
                } else {
                    textView.setText(Html.fromHtml(
                            "<font color='#1769A2'>"
                                    + data.getSenderName()
                                    + "</font> 回复 "
                                    + "<font color='#1061A2'>"
                                    + data.getReceiver_name() + " : </font>"
                    ));
                }
                // The pattern matches emoji tokens of the form [_ddd] whose first digit is 0 or 1,
                // i.e. [_000] through [_199].
                textView.append(EmojiUtils.buildEmojiText(
                        context, data.getContent(), "\\[_[0-1][0-9]{2}\\]"));
                commentChild.addView(textView);
            }
            layout.addView(commentChild);
        } else {
            // The cached layout may still be attached to another recycled row's container. A View
            // can have only one parent, so it is detached from that old container first, and
            // adding it here would fail otherwise.
            LinearLayout oldParent = (LinearLayout) commentChild.getParent();
            if (oldParent != null) {
                oldParent.removeAllViews();
            }
            layout.addView(commentChild);
        }

    }

    /**
     * Draws a praise icon, then up to five liker nicknames separated by commas, then a closing
     * phrase that states the total when there are more than five likers.
     */
    private void fillLikers(FlowLayout layout, final int position) {
        layout.removeAllViews();
        ImageView imageView = new ImageView(context);

        // The width is the 15 dp icon plus 10 px, which makes room for the 10 px right padding set
        // below. Density 2 gives 40 × 30 px.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (15 * MainActivity.screenDensity + 10),
                (int) (15 * MainActivity.screenDensity)));
        imageView.setImageResource(R.drawable.icon_praise_small);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setPadding(0, 0, 10, 0);
        layout.addView(imageView);

        // Only the first five likers are named, whatever the size of the list.
        int likers = groups.get(position).getLikerList().size();
        if (likers > 5)
            likers = 5;

        for (int i = 0; i < likers; i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(0xff1061a2);
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (15 * MainActivity.screenDensity)));
            textView.setTextSize(12);

            // The last name shown gets no trailing comma. With three likers the result is "a,",
            // "b,", "c".
            if (i == likers - 1) {
                textView.setText(groups.get(position).getLikerList().get(i).getNickName());
            } else {
                textView.setText(groups.get(position).getLikerList().get(i).getNickName() + ",");
            }
            layout.addView(textView);
        }

        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (15 * MainActivity.screenDensity)));
        textView.setTextSize(12);
        String text;
        // The count comes from the full list, not the capped one. For example, eight likers show
        // five names followed by "等8人觉得很赞".
        if (groups.get(position).getLikerList().size() > 5) {
            text = "等" + groups.get(position).getLikerList().size() + "人觉得很赞";
        } else {
            text = "觉得很赞";
        }
        textView.setText(text);
        layout.addView(textView);
    }

    /**
     * Opens a bottom input dialog for commenting on the post at position. The send button and a
     * tap on the background are both handed to listener objects that also receive the dialog.
     */
    final void showCommentDialog(final int position) {
        final Dialog dialog = new Dialog(context, R.style.Transparent1);
        // ADJUST_RESIZE makes the dialog window shrink when the soft keyboard opens instead of
        // being covered by it.
        dialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.sign_popwindow, null);
        final EditText editText = (EditText) view
                .findViewById(R.id.bottom_input_edittext);
        Button button = (Button) view.findViewById(R.id.bottom_input_send);

        button.setOnClickListener(new CommentConfirmListener(this,editText, position, dialog));
        // The listener is set on the inflated root view, so taps on the area around the input go
        // to the cancel listener.
        view.setOnClickListener(new CommentCancelListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
        // The keyboard runnable is posted 200 ms later on a Handler for the calling thread's
        // Looper, so it runs after show() has returned.
        new Handler().postDelayed(new ShowKeyboardRunnable(this, editText), 200);
    }

    /**
     * Uses one placeholder for loading, empty and failed states, caches in memory and on disk, and
     * decodes as RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4.
     */
    public DisplayImageOptions createImageOptions() {
        // DisplayImageOption是用于设置图片显示的类
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_deafult)
                .showImageOnFail(R.drawable.icon_deafult)
                .showImageOnLoading(R.drawable.icon_deafult)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }


    /**
     * Shows a confirm dialog for deleting the post at position. Confirm and cancel each get their
     * own listener, which receives the dialog.
     */
    protected void showDeleteDialog(final int position) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.pop_del_classgroup, null);

        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        submit.setOnClickListener(new DeleteItemConfirmListener(this, position, dialog));
        cancel.setOnClickListener(new DeleteItemCancelListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Sends a new comment for the post at position. The URL-encoded text goes into the request,
     * while AddCommentCallback receives the original unencoded message.
     */
    protected void postComment(String message,final int position) {
        String content = "";
        try {
            // If UTF-8 were reported as unsupported, the exception would be printed and content
            // would stay empty.
            content = URLEncoder.encode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Keys and values passed to buildUrl are matched by index, so both arrays must stay in the
        // same order. The (String) null cast selects the JsonObjectRequest constructor that takes
        // a String body, and this request sends no body. mid is the post's id.
        com.android.volley.toolbox.JsonObjectRequest request =
                new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                        ApiUrlBuilder.buildUrl("/community/comment",
                                new String[]{"uid", "token", "unitId", "classId", "content", "mid"},
                                new String[]{MainActivity.currentUser.getUid(),
                                        MainActivity.currentUser.getToken(),
                                        MainActivity.currentUser.getUnitId(),
                                        MainActivity.currentUser.getClassId(),
                                        content,
                                        groups.get(position).getId()+""}), (String) null, new AddCommentCallback(this, context, message, position),
                        new ErrorListener(context));
        MainActivity.requestQueue.add(request);
    }

    /**
     * 头像的样式
     *
     * @return 加载头像使用的DisplayImageOptions
     */
    public DisplayImageOptions createAvatarOptions() {
        // Same caching and decoding as createImageOptions, with a different placeholder and
        // corners rounded by RoundedBitmapDisplayer at radius 5.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_pictrue_gr)
                .showImageOnFail(R.drawable.img_pictrue_gr)
                .showImageOnLoading(R.drawable.img_pictrue_gr)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(5))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Takes the message id directly rather than a list position. RefreshAdapterCallback handles
     * the reply.
     */
    protected void deleteMessage(final int messageId) {
        com.android.volley.toolbox.JsonObjectRequest request =
                new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                        ApiUrlBuilder.buildUrl(
                                "/community/delete_message",
                                new String[]{"uid", "token", "mid"},
                                new String[]{ MainActivity.currentUser.getUid(),
                                        MainActivity.currentUser.getToken(),String.valueOf(messageId)}
                                ),
                        (String) null,
                        new RefreshAdapterCallback(this, context),
                        new ErrorListener(context));
        MainActivity.requestQueue.add(request);
    }

    public void toggleLike(int position) {
        // The endpoint is chosen from getIsLiker: 0 selects /community/like_cancel and any other
        // value selects /community/like.
        String api=groups.get(position).getIsLiker()==0 ? "/community/like_cancel" : "/community/like";
        com.android.volley.toolbox.JsonObjectRequest request =
                new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                        ApiUrlBuilder.buildUrl(api,
                                new String[]{"uid", "token", "unitId", "classId", "mid"},
                                new String[]{MainActivity.currentUser.getUid(),
                                        MainActivity.currentUser.getToken(),
                                        MainActivity.currentUser.getUnitId(),
                                        MainActivity.currentUser.getClassId(),
                                        groups.get(position).getId()+""}
                        ),
                        (String) null,
                        new RefreshAdapterCallback(this, context),
                        new ErrorListener(context));
        MainActivity.requestQueue.add(request);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow list order rather than the post's
        // identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ClassGroupViewHolder holder;
        // Rows are inflated and their child lookups done only once. After that the holder comes
        // back from the tag on each recycled row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_class_group, null);
            holder = new ClassGroupViewHolder();

            // 类型2和类型1都需要的View
            holder.posterIcon = (ImageView) convertView.findViewById(R.id.class_group_poster_icon);
            holder.postTime = (TextView) convertView
                    .findViewById(R.id.class_group_post_time);
            holder.posterName = (TextView) convertView
                    .findViewById(R.id.class_group_poster_name);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.class_group_post_content_txt);
            holder.commentInput = (TextView) convertView
                    .findViewById(R.id.class_group_comment_input);
            holder.deleteButton = convertView.findViewById(R.id.class_group_btn_delete);
            holder.commentButton = convertView.findViewById(R.id.class_group_btn_comment);
            holder.likeButton = convertView.findViewById(R.id.class_group_btn_like);

            holder.commentsContainer = convertView.findViewById(R.id.class_group_comments_container);
            holder.videoContainer = convertView.findViewById(R.id.class_group_video_container);

            holder.likeContainer = (FlowLayout) convertView.findViewById(R.id.class_group_like_container);
            holder.imageContainer = (GridLayout) convertView.findViewById(R.id.class_group_img_container);
            holder.videoPreview = (ImageView) convertView.findViewById(R.id.class_group_video_preview);
            convertView.setTag(holder);
        } else {
            holder = (ClassGroupViewHolder) convertView.getTag();
        }

        // 设置内容是否可以被选中
        holder.contentText.setTextIsSelectable(true);

        // 输入框
        holder.commentInput.setOnClickListener(new CommentInputClickListener(this,position));

        // 评论按钮
        holder.commentButton.setOnClickListener(
                new CommentButtonClickListener(this,position));
        TextView commentTxt = (TextView) holder.commentButton.findViewById(R.id.class_group_function_btn_txt);
        // With zero comments the label is just "评论"; otherwise the count is added, e.g. 4 gives
        // "评论(4)".
        commentTxt.setText(groups.get(position).getCommentNum() == 0 ? "评论"
                : "评论(" + groups.get(position).getCommentNum() + ")");

        // 点赞展示
        if(StringUtils.isNullOrBlanK(groups.get(position).getLikerList())){
            // Visibility is set in both branches because a recycled row keeps whatever visibility
            // the previous post left on it.
            holder.likeContainer.setVisibility(View.GONE);
        }else{
            holder.likeContainer.setVisibility(View.VISIBLE);
            fillLikers(holder.likeContainer, position);
        }
        // 删除按钮
        if ((groups.get(position).isTemp())
								|| !groups.get(position).getSenderUid()
								.equals(MainActivity.currentUser.getUid())) {
            // Delete is offered only for posts that are not temporary and were sent by the current
            // user. The listener is attached only in the visible branch.
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(
                    new DeleteButtonClickListener(this,position));
        }

        // 点赞按钮
				final TextView likeTxt = (TextView) holder.likeButton.findViewById(R.id.class_group_function_btn_txt);
        final ImageView likeImg = (ImageView) holder.likeButton.findViewById(R.id.class_group_function_btn_img);
        holder.likeButton.setOnClickListener(
                new LikeClickListener(this,position));
        // A value of 0 shows a grey "赞", or "赞(n)" when n is above zero. Any other value shows a
        // blue "已赞(n)" and the filled icon; likerNum 3 gives "已赞(3)".
        if (groups.get(position).getIsLiker() == 0) {
            likeTxt.setTextColor(0xff707070);
            likeTxt.setText(groups.get(position).getLikerNum() == 0 ? "赞"
										: "赞(" + groups.get(position).getLikerNum() + ")");
            likeImg.setImageResource(R.drawable.icon_praise_large);
        } else {
            likeTxt.setTextColor(0xff0fb5f1);
            likeTxt.setText("已赞(" + groups.get(position).getLikerNum() + ")");
            likeImg.setImageResource(R.drawable.icon_praised_large);
        }



        // Type 3 shows neither media container, type 2 shows the image grid, and type 1 shows the
        // video preview.
        switch (groups.get(position).getType()) {
            case 3:
                holder.videoContainer.setVisibility(View.GONE);
                holder.imageContainer.setVisibility(View.GONE);
                break;
            case 2:
                holder.videoContainer.setVisibility(View.GONE);
                holder.imageContainer.setVisibility(View.VISIBLE);
                fillImageGrid(holder.imageContainer, position);
                break;
            case 1:
                holder.imageContainer.setVisibility(View.GONE);
                holder.videoContainer.setVisibility(View.VISIBLE);
                // The preview URL is the video URL with ".m3u8" replaced by ".jpg", so
                // ".../a.m3u8" becomes ".../a.jpg". When the video is blank, the raw value is
                // passed so the loader falls back to its empty-URI placeholder.
                if (!StringUtils.isNullOrBlanK(groups.get(position).getVideo())) {
                    ImageLoader.getInstance().displayImage(
                            groups.get(position).getVideo().replace(".m3u8", ".jpg"),
                            holder.videoPreview, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(
                            groups.get(position).getVideo(), holder.videoPreview,
                            imageOptions);
                }
                holder.videoContainer.setOnClickListener(
                        new PlayVideoClickListener(this,position));
                break;
        }

        // This must run before the comment button colour is set below, because fillComments may
        // set the commented flag.
        if (StringUtils.isNullOrBlanK(groups.get(position).getComment())) {
            holder.commentsContainer.setVisibility(View.GONE);
        } else {
            holder.commentsContainer.setVisibility(View.VISIBLE);
            // The container is held as a plain View in the holder, so it is cast to match
            // fillComments.
            fillComments((LinearLayout) holder.commentsContainer, position);
        }


        // 创建者（班级空间）
        ImageLoader.getInstance().displayImage(groups.get(position).getHeadUri(), holder.posterIcon, avatarOptions);
        // The post time is formatted by DateFormatter using both patterns: full "yyyy-MM-dd HH:mm"
        // and short "MM月dd日 HH:mm".
        holder.postTime.setText(DateFormatter.formatRelativeDate(
                dateFormat,
                shortDateFormat,
                groups.get(position).getSendTime()));
        holder.posterName.setText(groups.get(position).getSenderName());
        if (StringUtils.isNullOrBlanK(groups.get(position).getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // The post body uses the same emoji token pattern as the comments.
            holder.contentText.setText(EmojiUtils.buildEmojiText(
                    context, groups.get(position).getContent(), "\\[_[0-1][0-9]{2}\\]"));
        }
        // This reads the flag that fillComments may have just set, which is why the comment block
        // is built earlier in this method.
        if (groups.get(position).isCommented()) {
            ((TextView) holder.commentButton.findViewById(R.id.class_group_function_btn_txt)).setTextColor(0xff0fb5f1);
            ((ImageView) holder.commentButton.findViewById(R.id.class_group_function_btn_img)).setImageResource(R.drawable.icon_comment_large_blue);
        } else {
            ((TextView) holder.commentButton.findViewById(R.id.class_group_function_btn_txt)).setTextColor(0xff707070);
            ((ImageView) holder.commentButton.findViewById(R.id.class_group_function_btn_img)).setImageResource(R.drawable.icon_comment_large);
        }

        return convertView;
    }
}
