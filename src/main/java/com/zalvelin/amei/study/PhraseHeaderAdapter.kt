/*
 * Supplies a one-item list whose holder wires the card's tap to the set handler, asking for two
 * grid columns where CategoryAdapter asks for one.
 */
package com.zalvelin.amei.study

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PhraseLaunchItemBinding
import app.ui.getLayoutInflater
import com.zalvelin.amei.study.aggregation.GridSpan

/**
 * The one full-width card above the categories of the word selector that opens the phrases.
 */
class PhraseHeaderAdapter : RecyclerView.Adapter<PhraseHeaderAdapter.Holder>(), GridSpan {
    /**
     * A no-op until setOnHeaderClick runs, so an early tap does nothing.
     */
    private var onHeaderClick: () -> Unit = {}

    class Holder(val binding: PhraseLaunchItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnHeaderClick(click: () -> Unit) {
        onHeaderClick = click
    }

    override fun gridSpan(): Int = 2

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(PhraseLaunchItemBinding.inflate(parent.getLayoutInflater(), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The lambda reads onHeaderClick at tap time, so a later handler still applies.
        holder.binding.root.setOnClickListener { onHeaderClick() }
    }
}
