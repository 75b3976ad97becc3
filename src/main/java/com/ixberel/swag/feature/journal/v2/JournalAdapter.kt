/*
 * Shows a paged journal list in a RecyclerView, mixing date header rows with entry rows. New pages
 * enter through appendItems, which keeps only responses whose parseEvent is non-null.
 * insertDateSeparators then adds DATE rows wherever the day changes, also comparing against the
 * last item already held, so each page is treated as following on from the current list.
 * getItemViewType maps each row's dataType to a layout id, createItemViewHolder turns that id into
 * a holder type, and bindItemViewHolder fills the holder.
 */
package com.ixberel.swag.feature.journal.v2

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.utils.DateDiffUtils
import com.ixberel.swag.utils.DateFormatUtil
import com.ixberel.swag.utils.ScreenUtil
import com.ixberel.swag.utils.StringResources

class JournalAdapter(mContext: Context) : BaseAdapter<JournalResponse>(mContext) {

  private val adapterContext = mContext

  override fun getItemViewType(position: Int): Int {
    // A null dataType counts as DATA, so only rows explicitly marked DATE get the date layout.
    return when (getItem(position).dataType ?: JournalAdapterDataType.DATA) {
      JournalAdapterDataType.DATE -> R.layout.item_journal_date
      else -> R.layout.item_journal_data
    }
  }

  override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
    return when (viewType) {
      // The layout id doubles as the view type, so this branch must stay in step with
      // getItemViewType.
      R.layout.item_journal_date -> SeparatorViewHolder.create(parent, viewType)
      else -> ItemViewHolder.create(parent, viewType)
    }
  }

  override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val data = getItem(position) as JournalResponse
    when (viewHolder) {
      is SeparatorViewHolder -> {
        viewHolder.mTextDate.text = data.getTime()
      }
      is ItemViewHolder -> {
        viewHolder.mTextTitle.text = data.getTitle()
        val title = data.getTitle()
        // Turn every tagged user name in the title into a clickable, colored link
        val matcher = User.USERNAME_TAG_PATTERN.matcher(title)
        while (matcher.find()) {
          val match = matcher.group()
          // Drops the first @ and any leading or trailing chars <= space, then puts the @ back, so
          // "@bob " yields the link text "@bob".
          val pureMatch = match.replaceFirst(Regex("@"), "").trim { it <= ' ' }
          val link = Link("@$pureMatch").setUnderlined(false)
              .setOnClickListener(MentionClickListener(viewHolder))
          link.setBold(true)
          link.setTextColor(StringResources.getColor(R.color.green))
          // A LinkBuilder is built for each match, each adding one mention link to mTextTitle.
          LinkBuilder.on(viewHolder.mTextTitle).addLink(link).build()
        }

        viewHolder.setTextOrHide(viewHolder.mTextId, data.getId())
        viewHolder.setTextOrHide(viewHolder.mTextAmount, data.getAmount())
        if (!data.getAmount().isBlank()) {
          // Amounts carrying this marker are shown with a diamond icon instead of the marker
          if (data.getAmount().contains("$%^")) {
            val amountTemp = data.getAmount().replace("$%^", "")
            viewHolder.mTextAmount.text = amountTemp

            StringResources.getDrawable(R.drawable.ic_diamond_grayline)?.let { drawable ->
              val iconSize = ScreenUtil.dpToPx(16)
              drawable.setBounds(0, 0, iconSize, iconSize)
              viewHolder.mTextAmount.setCompoundDrawables(drawable, null, null, null)
              viewHolder.mTextAmount.compoundDrawablePadding = ScreenUtil.dpToPx(4)
            }
          } else {
            // Clears the icon so a recycled holder that showed a diamond amount earlier does not
            // keep it.
            viewHolder.mTextAmount.setCompoundDrawables(null, null, null, null)
          }
        }

        viewHolder.setTextOrHide(viewHolder.mTextDescription, data.getDescription())
        viewHolder.setTextOrHide(viewHolder.mTextMiscellaneous, data.getContent())
        viewHolder.setTextOrHide(viewHolder.mTextTime, data.getTime())
        viewHolder.setTextOrHide(viewHolder.mTextStatus, data.getStatus())

        viewHolder.itemView.setOnClickListener(CopyIdClickListener(viewHolder))
      }
    }
  }

  override fun appendItems(dataList: List<JournalResponse>) {
    dataList.forEach { journalResponse ->
      com.orhanobut.logger.Logger.i(String.format("%s, %s", DateFormatUtil.formatDate(journalResponse.mTimestamp * 1000L, "yyyy/MM/dd HH:mm"), journalResponse.mTimestamp))
    }
    val legalDataList = arrayListOf<JournalResponse>()
    // Responses whose parseEvent is null are dropped before separators are added, so they are
    // never shown and never affect day grouping.
    dataList.forEach { journalResponse ->
      if (journalResponse.parseEvent() != null) {
        legalDataList.add(journalResponse)
        com.orhanobut.logger.Logger.e(String.format("%s, %s", DateFormatUtil.formatDate(journalResponse.mTimestamp * 1000L, "yyyy/MM/dd HH:mm"), journalResponse.mTimestamp))
      }
    }

    super.appendItems(legalDataList.insertDateSeparators())
  }

  /**
   * Adds a DATE row before the first item when the adapter is still empty or its last item is of
   * another day. It also adds one before each item whose day differs from the item before it in
   * this batch.
   */
  private fun ArrayList<JournalResponse>.insertDateSeparators(): List<JournalResponse> {
    // Works on a copy so headers can be inserted while the loop still indexes the original batch
    // by i.
    val journals = ArrayList(this)
    // Counts the headers already added, which shift later insert positions; e.g. days A,A,B into
    // an empty adapter put a header at 0 and B's header at 2 + 1 = 3, giving H,A,A,H,B.
    var insertCount = 0
    for (i in 0 until size) {
      com.orhanobut.logger.Logger.d(String.format("%s, %s, %s", i, DateFormatUtil.formatDate(this[i].mTimestamp * 1000L, "yyyy/MM/dd HH:mm"), this[i].mTimestamp))
      // Timestamps are in seconds, hence * 1000L. The last held item may itself be a DATE row,
      // which carries its day's timestamp.
      if (i == 0 && (this@JournalAdapter.items.isEmpty()
              || !DateDiffUtils.isSameDay(this@JournalAdapter.items.last().mTimestamp * 1000L, this[0].mTimestamp * 1000L))) {
        // The header takes the item's timestamp so it stands for that day, while its other fields
        // stay empty.
        val journalResponse = JournalResponse("", "", this[i].mTimestamp, com.google.gson.JsonObject())
        journalResponse.dataType = JournalAdapterDataType.DATE
        journals.add(i, journalResponse)
        insertCount++
      } else if (i > 0 && !DateDiffUtils.isSameDay(this[i - 1].mTimestamp * 1000L, this[i].mTimestamp * 1000L)) {
        val journalResponse = JournalResponse("", "", this[i].mTimestamp, com.google.gson.JsonObject())
        journalResponse.dataType = JournalAdapterDataType.DATE
        journals.add(i + insertCount, journalResponse)
        insertCount++
      }
    }

    return journals
  }
}
