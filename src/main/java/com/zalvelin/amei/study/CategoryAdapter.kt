package com.zalvelin.amei.study

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.getLayoutInflater
import com.zalvelin.amei.R
import com.zalvelin.amei.study.aggregation.GridSpan

/**
 * The category cards of the word selector, two to a row: every category of the word book
 * ([items]), the selected ones marked. A tap hands the card's position to the click handler.
 */
class CategoryAdapter(val items: List<String>) : RecyclerView.Adapter<CategoryAdapter.Holder>(), GridSpan {
    private var onItemClick: (Int) -> Unit = {}
    private val selected = mutableSetOf<String>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)
    }

    fun setOnItemClick(click: (Int) -> Unit) {
        onItemClick = click
    }

    fun setCategories(categories: List<String>) {
        selected.clear()
        selected.addAll(categories)
        notifyDataSetChanged()
    }

    override fun gridSpan(): Int = 1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(parent.getLayoutInflater().inflate(R.layout.item_word_select_categories, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
        holder.text.isSelected = items[position] in selected
        holder.itemView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }
}
