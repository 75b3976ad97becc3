/*
 * Supplies a RecyclerView from an in-memory item list and leaves holder creation and binding to
 * subclasses through createItemViewHolder and bindItemViewHolder. Each mutator changes the list
 * first and then sends the matching fine-grained notification. Alongside the items, it keeps a set
 * of Rx Disposables for each view holder, keyed by the holder's hashCode. A holder's set is
 * disposed before every rebind, and every set is disposed when the adapter is detached from its
 * RecyclerView.
 */
package com.ixberel.swag.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    // The live backing list. getItems hands out this same list, so changes made through it send no
    // notifications.
    public List<T> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    protected boolean isDataFrozen = false;
    protected Repository repository;
    // Keyed by holder hashCode, not adapter position, so a holder keeps its set while it is
    // recycled across positions.
    protected SparseArray<Set<Disposable>> holderDisposables = new SparseArray<>();

    public BaseAdapter(Context context) {
        this.context = context;
        this.repository = RepositoryProvider.createRepository();
    }

    public BaseAdapter(Context context, OnItemClickListener listener) {
        this(context);
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = createItemViewHolder(parent, viewType);
        // Registers an empty set up front, so subclasses can add subscriptions for this holder
        // during binding.
        holderDisposables.put(holder.hashCode(), new HashSet<>());
        if (onItemClickListener != null) {
            // Without a listener the holder's item view gets no click handler at all.
            holder.setOnItemClickListener(onItemClickListener);
        }
        return holder;
    }

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cancels work started for the holder's previous position before binding the new one.
        // Otherwise a late result could land in a holder that now shows another item.
        HttpUtils.disposeAll(getHolderDisposables(holder));

        bindItemViewHolder(holder, position);
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Disposes the set of every holder ever registered. The sets stay in the map afterwards.
        for (int i = 0; i < holderDisposables.size(); i++) {
            HttpUtils.disposeAll(holderDisposables.valueAt(i));
        }
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public final List<T> getItems() {
        return items;
    }

    public final T getItem(int position) {
        return items.get(position);
    }

    public final void replaceItems(List<T> items) {
        // The old size is captured before clearing, so the removal notice covers the whole
        // previous range. For example, 3 old items and 5 new ones give a removal of 0..2 and then
        // an insertion of 0..4.
        int oldSize = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, oldSize);
        this.items.addAll(items);
        // The parameter shadows the field here, so the count comes from the incoming list.
        notifyItemRangeInserted(0, items.size());
    }

    public void insertItem(int index, T item) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void appendItems(List<T> items) {
        this.items.addAll(items);
        // The start index is the new size minus the appended count. For example, 4 items plus 3
        // appended gives an insertion at 4 with a count of 3.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyItemInserted(this.items.size() - 1);
    }

    public final void removeItemAt(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public final void removeItemObject(T item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                // This removes the first equal element. Earlier indices did not match, so that is
                // the one at i.
                items.remove(item);
                notifyItemRemoved(i);
                // Steps back so the element shifted into i is checked too. For example, removing b
                // from [a, b, b] notifies index 1 twice.
                i--;
            }
        }
    }

    public final int indexOfItem(T item) {
        return items.indexOf(item);
    }

    public final boolean containsItem(T item) {
        return items.contains(item);
    }

    public final void clearItems() {
        this.items.clear();
        // A full refresh, unlike the ranged notifications used elsewhere.
        notifyDataSetChanged();
    }

    public final void freezeData() {
        isDataFrozen = true;
    }

    protected final Set<Disposable> getHolderDisposables(RecyclerView.ViewHolder holder) {
        Set<Disposable> disposables = holderDisposables.get(holder.hashCode());
        // Create the holder's set lazily if it was not registered yet.
        if (disposables == null) {
            holderDisposables.put(holder.hashCode(), new HashSet<>());
            // Reads the set back from the map, so the caller always gets the stored instance.
            disposables = holderDisposables.get(holder.hashCode());
        }
        return disposables;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
