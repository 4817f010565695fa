/*
 * Holds the views of one editable shopping item row inflated from layout_shopping_list_item and
 * wires each input view to a listener that receives this holder and the adapter.
 */
package com.bellatia.calc.basic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellatia.calc.basic.R;

/**
 * Listeners are attached once per holder, not per bind. They find their row when the event fires,
 * through holder.getAdapterPosition(), so a recycled holder always acts on the row it shows now.
 */
public final class ShoppingListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Looked up once in the constructor; bindItemViewHolder rewrites the checkbox, both edit texts
     * and the delete button visibility on every bind.
     */
    public final CheckBox checkBox;
    public final TextView noTextView;
    public final EditText nameEditText;
    public final EditText costEditText;
    public final ImageButton deleteButton;

    /**
     * The owning adapter, passed to every listener below.
     */
    final ShoppingListAdapter adapter;

    public ShoppingListViewHolder(ShoppingListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        // These ids must exist in the inflated layout; a missing one leaves its field null and the
        // listener setup below throws NullPointerException.
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        noTextView = (TextView) itemView.findViewById(R.id.no_textview);
        nameEditText = (EditText) itemView.findViewById(R.id.name_edittext);
        costEditText = (EditText) itemView.findViewById(R.id.cost_edittext);
        deleteButton = (ImageButton) itemView.findViewById(R.id.del_button);

        checkBox.setOnClickListener(new ShoppingCheckClickListener(this, adapter));

        nameEditText.setOnFocusChangeListener(new ShoppingNameFocusListener(this, adapter));
        nameEditText.addTextChangedListener(new ShoppingNameWatcher(this, adapter));

        costEditText.setOnFocusChangeListener(new ShoppingCostFocusListener(this, adapter));
        costEditText.setOnEditorActionListener(new ShoppingCostEditorActionListener(this, adapter));
        costEditText.setOnTouchListener(new ShoppingCostTouchListener(this, adapter));
        // The cost watcher alone also receives the cost field itself.
        costEditText.addTextChangedListener(new ShoppingCostWatcher(this, costEditText, adapter));

        deleteButton.setOnClickListener(new ShoppingDeleteClickListener(this, adapter));
    }
}
