/*
 * Holds the rolling list of live-room messages and renders each one into a single row layout that
 * contains three alternative sections: a plain message bubble, a purchase-style row, and a like
 * row with a round avatar. addMessage appends a message, trims the oldest entry, refreshes the
 * whole list and then calls back the listener. onBindViewHolder picks the section from the message
 * type and shows only that one, because a recycled row may still show the section of an earlier
 * message. The holder records the buy-row defaults at inflation so that type 3 can undo what type
 * 5 changes.
 */
package com.jx885.lrjk.ui.video;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.MessageItemInfo;

import java.util.ArrayList;
import java.util.List;

import config.ServerConfig;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.messagaHolder> {

    /**
     * The oldest message is at index 0 and the newest at the end; addMessage caps the size.
     */
    private final List<MessageItemInfo> messages = new ArrayList<>();
    private final Context context;
    /**
     * Called after every add with no null check, so the constructor must receive a non-null
     * listener.
     */
    private final OnMessageAddedListener listener;

    public LiveMessageAdapter(Context context, OnMessageAddedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addMessage(MessageItemInfo message) {
        messages.add(message);
        // The check runs after the add, so the list holds at most 49 messages: when the 50th
        // arrives, the size reaches 50 and index 0 is dropped, leaving 49.
        if (messages.size() >= 50) {
            messages.remove(0);
        }
        // A full refresh rebinds every visible row, because both an insert at the end and a
        // removal at the front may have happened.
        notifyDataSetChanged();
        listener.onMessageAdded();
    }

    @Override
    public void onBindViewHolder(@NonNull final messagaHolder holder, int position) {
        // position comes from getItemCount, so the size check only guards against an empty list.
        if (messages != null && messages.size() > 0) {
            MessageItemInfo info = messages.get(position);
            // Type 1 uses the message bubble with no name line and its own background, while type
            // 2 adds the sender name on a different background. Each branch sets the visibility of
            // all three sections because the row may be reused from a different type.
            if (info.getType() == 1) {
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.buyLayout.setVisibility(View.GONE);
                holder.likeLayout.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.messageLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_people_message));
                holder.contentView.setText(info.getContent());
            } else if (info.getType() == 2) {
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.buyLayout.setVisibility(View.GONE);
                holder.likeLayout.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.messageLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_message));
                holder.nameView.setText(info.getName());
                holder.contentView.setText(info.getContent());
            } else if (info.getType() == 3) {
                // Type 3 restores the buyImage visibility, buyText and buyName color that type 5
                // changes, using the values the row was inflated with.
                holder.buyLayout.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.GONE);
                holder.likeLayout.setVisibility(View.GONE);
                holder.buyImage.setVisibility(holder.defaultBuyImageVisibility);
                holder.buyText.setText(holder.defaultBuyText);
                holder.buyName.setTextColor(holder.defaultBuyNameColors);
                holder.buyName.setText(info.getName());
                holder.buyContent.setText(info.getContent());
                // The head URL is passed to Glide unchanged, without the base-URL prefixing used
                // for type 4, and a failed load shows the default avatar.
                Glide.with(context).load(info.getHeadUrl())
                        .apply(new RequestOptions()
                                .error(R.mipmap.ic_default_avatar))
                        .into(holder.buyHead);
            } else if (info.getType() == 4) {
                holder.buyLayout.setVisibility(View.GONE);
                holder.messageLayout.setVisibility(View.GONE);
                holder.likeLayout.setVisibility(View.VISIBLE);
                holder.likeName.setText(info.getName());
                holder.likeContent.setText(info.getContent());
                // An empty head URL shows the default avatar as the view background. The image
                // drawable from an earlier bind is cleared first.
                if (TextUtils.isEmpty(info.getHeadUrl())) {
                    // Cancelling any pending load for this view stops an earlier request from
                    // later replacing the default avatar.
                    Glide.with(holder.likeHead.getContext()).clear(holder.likeHead);
                    holder.likeHead.setImageDrawable(null);
                    holder.likeHead.setBackgroundResource(R.mipmap.ic_default_avatar);
                } else {
                    String imageUrl = info.getHeadUrl();
                    String currentUrl;
                    // relative paths are resolved against the server base URL
                    if (!imageUrl.contains("http")) {
                        currentUrl = ServerConfig.getBaseUrl() + imageUrl;
                    } else {
                        currentUrl = imageUrl;
                    }
                    // Loading as a bitmap lets setResource wrap the result. The placeholder and
                    // error images go through the target's normal drawable path and are not made
                    // circular.
                    Glide.with(holder.likeHead.getContext()).asBitmap().load(currentUrl)
                            .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_default_avatar)
                                    .error(R.mipmap.ic_default_avatar)).into(new BitmapImageViewTarget(holder.likeHead) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // The drawable is built with the view's own resources so the
                                    // bitmap is scaled for the display density, and it is then
                                    // made circular.
                                    RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(holder.likeHead.getContext().getResources(), resource);
                                    mDrawable.setCircular(true);
                                    holder.likeHead.setImageDrawable(mDrawable);
                                }
                            });
                }
            } else if (info.getType() == 5) {
                // Type 5 reuses the buy section but hides the buy image, replaces the lead text
                // with a fixed string and recolors the name; type 3 undoes these three changes.
                holder.buyLayout.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.GONE);
                holder.likeLayout.setVisibility(View.GONE);
                holder.buyImage.setVisibility(View.GONE);
                holder.buyText.setText("恭喜");
                holder.buyName.setTextColor(Color.parseColor("#0094ff"));
                holder.buyName.setText(info.getName());
                holder.buyContent.setText(info.getContent());
                Glide.with(context).load(info.getHeadUrl())
                        .apply(new RequestOptions()
                                .error(R.mipmap.ic_default_avatar))
                        .into(holder.buyHead);
            }
        }
    }

    @NonNull
    @Override
    public messagaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every message type shares one layout, so no view-type switching is needed. The parent is
        // passed only for layout params, without attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new messagaHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class messagaHolder extends RecyclerView.ViewHolder {
        LinearLayout messageLayout;
        TextView nameView;
        TextView contentView;
        ConstraintLayout likeLayout;
        ImageView likeHead;
        TextView likeName;
        TextView likeContent;
        LinearLayout buyLayout;
        TextView buyName;
        TextView buyContent;
        ImageView buyHead;
        ImageView buyImage;
        TextView buyText;
        /**
         * Read from the freshly inflated layout in the constructor, before any bind changes them.
         */
        int defaultBuyImageVisibility;
        CharSequence defaultBuyText;
        ColorStateList defaultBuyNameColors;

        public messagaHolder(View itemView) {
            super(itemView);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.ll_message);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            likeLayout = (ConstraintLayout) itemView.findViewById(R.id.cons_like);
            likeHead = (ImageView) itemView.findViewById(R.id.iv_like_head);
            likeName = (TextView) itemView.findViewById(R.id.tv_like_name);
            likeContent = (TextView) itemView.findViewById(R.id.tv_like_content);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.ll_buy);
            buyName = (TextView) itemView.findViewById(R.id.tv_buy_name);
            buyContent = (TextView) itemView.findViewById(R.id.tv_buy_content);
            buyHead = (ImageView) itemView.findViewById(R.id.iv_buy_head);
            buyImage = (ImageView) itemView.findViewById(R.id.ll_buy_image);
            buyText = (TextView) itemView.findViewById(R.id.tv_buy_text);
            defaultBuyImageVisibility = buyImage.getVisibility();
            defaultBuyText = buyText.getText();
            defaultBuyNameColors = buyName.getTextColors();
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnMessageAddedListener {
        void onMessageAdded();
    }
}
