package com.bellatia.calc.basic.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Description: used by InterestHistoryAdapter
 * 목록에 표시되는 뷰(목록 한 줄에 표시되는 일반적인 아이템에 해당하는 뷰)를 위한 클래스
 */
public final class InterestHistoryViewHolder {
    /**
     * Set as the item view's tag. getView inflates a new item when the tag is missing.
     */
    public View touchView;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public LinearLayout dateLayout;
    public TextView dateTextView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
}
