/*
 * Gives typed access to the views of the dialog_valid_time_interval layout: all-day, start and end
 * time rows with their texts, five repetition radio buttons and their group, a custom-week list, a
 * switch, a close icon and a confirm button. inflate builds the layout, can add it to a parent,
 * and passes the root to bind. bind checks fifteen child ids in a fixed order and stops at the
 * first absent one, reporting its resource name in a NullPointerException. Only when all fifteen
 * are present does it cast the root to LinearLayout and build the binding.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.page.scene.R;

public final class DialogValidTimeIntervalBinding implements ViewBinding {
    /**
     * Holds the same view that bind was given, and getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout allDay;

    @NonNull
    public final ShapeableButton btnConfirm;

    @NonNull
    public final FrameLayout endTime;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RadioButton repeatCustom;

    @NonNull
    public final RadioButton repeatEveryday;

    @NonNull
    public final RadioButton repeatOnce;

    @NonNull
    public final RadioButton repeatWeekend;

    @NonNull
    public final RadioButton repeatWorkday;

    @NonNull
    public final RadioGroup rgRepetitionMode;

    @NonNull
    public final RecyclerView rvCustomWeek;

    @NonNull
    public final FrameLayout startTime;

    @NonNull
    public final CustomizeSwitchView switchAction;

    @NonNull
    public final TextView tvEndTime;

    @NonNull
    public final TextView tvStartTime;

    /**
     * Only bind calls this private constructor, after every lookup has returned a view, so none of
     * the final fields is null.
     */
    private DialogValidTimeIntervalBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout allDay,
            @NonNull ShapeableButton btnConfirm, @NonNull FrameLayout endTime, @NonNull ImageView ivClose,
            @NonNull RadioButton repeatCustom, @NonNull RadioButton repeatEveryday, @NonNull RadioButton repeatOnce,
            @NonNull RadioButton repeatWeekend, @NonNull RadioButton repeatWorkday, @NonNull RadioGroup rgRepetitionMode,
            @NonNull RecyclerView rvCustomWeek, @NonNull FrameLayout startTime,
            @NonNull CustomizeSwitchView switchAction, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
        this.rootView = rootView;
        this.allDay = allDay;
        this.btnConfirm = btnConfirm;
        this.endTime = endTime;
        this.ivClose = ivClose;
        this.repeatCustom = repeatCustom;
        this.repeatEveryday = repeatEveryday;
        this.repeatOnce = repeatOnce;
        this.repeatWeekend = repeatWeekend;
        this.repeatWorkday = repeatWorkday;
        this.rgRepetitionMode = rgRepetitionMode;
        this.rvCustomWeek = rvCustomWeek;
        this.startTime = startTime;
        this.switchAction = switchAction;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogValidTimeIntervalBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not turned into layout params, and
        // the caller must place the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogValidTimeIntervalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns this layout's root rather than parent, and
        // parent only supplies layout params. When attachToParent is true the view is added
        // afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_valid_time_interval, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind both checks and wires the views, so inflate fails in the same way as bind when the
        // layout lacks an id.
        return bind(root);
    }

    @NonNull
    public static DialogValidTimeIntervalBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its id before the lookup, so a break leaves id on the missing view. If
        // all_day and btn_confirm are found but end_time is absent, the exception names end_time
        // and no later id is checked.
        missingId: {
            id = R.id.all_day;
            FrameLayout allDay = ViewBindings.findChildViewById(rootView, id);
            if (allDay == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            ShapeableButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.end_time;
            FrameLayout endTime = ViewBindings.findChildViewById(rootView, id);
            if (endTime == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.repeat_custom;
            RadioButton repeatCustom = ViewBindings.findChildViewById(rootView, id);
            if (repeatCustom == null) {
                break missingId;
            }

            id = R.id.repeat_everyday;
            RadioButton repeatEveryday = ViewBindings.findChildViewById(rootView, id);
            if (repeatEveryday == null) {
                break missingId;
            }

            id = R.id.repeat_once;
            RadioButton repeatOnce = ViewBindings.findChildViewById(rootView, id);
            if (repeatOnce == null) {
                break missingId;
            }

            id = R.id.repeat_weekend;
            RadioButton repeatWeekend = ViewBindings.findChildViewById(rootView, id);
            if (repeatWeekend == null) {
                break missingId;
            }

            id = R.id.repeat_workday;
            RadioButton repeatWorkday = ViewBindings.findChildViewById(rootView, id);
            if (repeatWorkday == null) {
                break missingId;
            }

            id = R.id.rg_repetition_mode;
            RadioGroup rgRepetitionMode = ViewBindings.findChildViewById(rootView, id);
            if (rgRepetitionMode == null) {
                break missingId;
            }

            id = R.id.rv_custom_week;
            RecyclerView rvCustomWeek = ViewBindings.findChildViewById(rootView, id);
            if (rvCustomWeek == null) {
                break missingId;
            }

            id = R.id.start_time;
            FrameLayout startTime = ViewBindings.findChildViewById(rootView, id);
            if (startTime == null) {
                break missingId;
            }

            id = R.id.switch_action;
            CustomizeSwitchView switchAction = ViewBindings.findChildViewById(rootView, id);
            if (switchAction == null) {
                break missingId;
            }

            id = R.id.tv_end_time;
            TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tv_start_time;
            TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            // The cast comes only after all fifteen lookups succeed. A root of the wrong type
            // therefore shows up as ClassCastException, and only when no id is missing.
            return new DialogValidTimeIntervalBinding((LinearLayout) rootView, allDay, btnConfirm, endTime, ivClose,
                    repeatCustom, repeatEveryday, repeatOnce, repeatWeekend, repeatWorkday, rgRepetitionMode,
                    rvCustomWeek, startTime, switchAction, tvEndTime, tvStartTime);
        }
        // getResourceName gives the qualified package:id/name form, so the message carries the
        // full id name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
