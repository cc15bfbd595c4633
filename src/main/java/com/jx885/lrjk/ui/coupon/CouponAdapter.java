/*
 * Shows a list of coupons in a RecyclerView and counts each coupon's remaining time down live.
 * From the moment the adapter is built, a Timer fires every 200 ms and switches to the UI thread.
 * On each tick it subtracts 200 ms from every coupon's diffTime, stopping at zero, and asks each
 * row to rebind. onBindViewHolder then turns the current diffTime into an hours, minutes and
 * seconds label. The coupon objects belong to the caller's list and are changed in place, and the
 * countdown runs until deleteTimer is called.
 */
package com.jx885.lrjk.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.CouponsDto;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    /**
     * Held by reference to the list passed in, so the timer writes new diffTime values straight
     * into the caller's objects.
     */
    private final List<CouponsDto.CouponsDTO> coupons;
    private final Context context;
    /**
     * Null while no countdown runs; startTimer only creates a Timer when this is null, and
     * deleteTimer cancels it and sets it back to null.
     */
    private Timer timer;

    public CouponAdapter(List<CouponsDto.CouponsDTO> couponsDTOList, Context context) {
        this.coupons = couponsDTOList;
        this.context = context;

        // The countdown starts as soon as the adapter exists; the dialog that shows the list
        // cancels it through deleteTimer when it closes.
        startTimer();
    }

    public void deleteTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Schedules the tick with no initial delay and a 200 ms period, so the first decrement happens
     * immediately.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(() -> updateDiffTimes());
                }

                private void updateDiffTimes() {
                    if (coupons == null || coupons.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < coupons.size(); i++) {
                        long diffTime = coupons.get(i).getDiffTime();
                        // Subtracts one tick in milliseconds, and a coupon at 200 ms or less is
                        // set to exactly 0 so it never goes negative: 1000 becomes 800, 150
                        // becomes 0. Rows already at 0 are still notified on every tick.
                        if (diffTime > 200) {
                            coupons.get(i).setDiffTime(diffTime - 200);
                            notifyItemChanged(i);
                        } else {
                            coupons.get(i).setDiffTime(0L);
                            notifyItemChanged(i);
                        }
                    }
                }
            }, 0, 200);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        if (coupons == null || coupons.size() == 0) {
            return;
        }
        CouponsDto.CouponsDTO couponsDTO = coupons.get(position);
        if (couponsDTO == null) {
            return;
        }
        holder.nameView.setText(couponsDTO.getName());
        // Type 4 gets a fixed label and no countdown; every other type shows its valid-hours text
        // and the countdown. Both branches set the visibility, so a recycled holder never keeps
        // the other type's state.
        if (couponsDTO.getType() == 4) {
            holder.conditionView.setText("永久有效");
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.conditionView.setText(couponsDTO.getInvalidHour() + "小时内有效");
            holder.dateView.setVisibility(View.VISIBLE);
        }
        holder.priceView.setText(String.valueOf(couponsDTO.getPreferentialMoney()));
        holder.yuanView.setText("元");
        long timeDiff = couponsDTO.getDiffTime();

        // Splits diffTime, in milliseconds, into units, each one minus what the larger units
        // already took. Example: 90,061,000 ms gives days 1, hours 25 - 24 = 1, minutes 1501 -
        // 1440 - 60 = 1, seconds 90061 - 86400 - 3600 - 60 = 1.
        long days = timeDiff / (1000 * 60 * 60 * 24);
        long hours = (timeDiff / (1000 * 60 * 60)) - (days * 24);
        long minutes = (timeDiff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long seconds = (timeDiff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);

        // Whole days are folded into the shown hours, so a coupon with days left shows its full
        // remaining time.
        hours += days * 24;
        // The clamps keep a negative diffTime from printing negative numbers; the example above
        // ends as 25 hours, 01 minutes, 01 seconds.
        if (hours < 1) {
            hours = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (seconds < 0) {
            seconds = 0;
        }

        // Pads single digits with a leading zero; hours of 100 or more print in full.
        String hourText = hours < 10 ? "0" + hours : String.valueOf(hours);
        String minuteText = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondText = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

        holder.dateView.setText("剩余" + hourText + "小时" + minuteText + "分" + secondText + "秒");
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (coupons != null && coupons.size() > 0) {
            return coupons.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the five text views of item_coupon so binding does not look them up again.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView conditionView;
        private final TextView dateView;
        private final TextView priceView;
        private final TextView yuanView;

        CouponViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.useCoupon_name);
            conditionView = itemView.findViewById(R.id.tv_coupon_condition);
            dateView = itemView.findViewById(R.id.tv_on_date);
            priceView = itemView.findViewById(R.id.tv_coupon_price);
            yuanView = itemView.findViewById(R.id.tv_coupon_yuan);
        }
    }
}
