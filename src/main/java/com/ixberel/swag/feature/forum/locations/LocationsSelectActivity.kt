/*
 * Shows the forum location list, marks the options found in the repository's stored locations, and
 * saves the choice when the user leaves. The repository's location list gets the "all" option put
 * in front, and then each item goes to LocationsAdapter, which enforces the selection rules.
 * Leaving by the back key or by the back image both go through saveSelectedLocations. It compares
 * the picked values with the stored ones, stores them and posts LocationsChangedEvent only when
 * something is picked and differs, and then finishes.
 */
package com.ixberel.swag.feature.forum.locations

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import butterknife.BindView
import butterknife.OnClick
import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.data.api.model.forum.PostOption
import com.ixberel.swag.utils.RecyclerDividerProvider
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class LocationsSelectActivity : BaseActivity() {
    @BindView(R.id.list_location)
    lateinit var mListLocation: SuperRecyclerView

    private val repository = RepositoryProvider.createRepository()

    private val adapter = LocationsAdapter(this)

    @OnClick
    fun onImageBackClicked() {
        saveSelectedLocations()
    }

    override fun onBackPressed() {
        // super is not called because saveSelectedLocations closes the screen itself with
        // finish().
        saveSelectedLocations()
    }

    private fun saveSelectedLocations() {
        // LinkedHashSet keeps list order and drops duplicate values. With nothing selected, no
        // change is detected, so the earlier locations stay stored.
        val selectedValues = adapter.items.filter { it.selected }.mapTo(LinkedHashSet()) { it.value }
        // Only store and announce the selection when something is picked and it differs from the saved one
        val changed = adapter.items.any { it.selected } &&
                repository.getForumLocations() != selectedValues
        if (changed) {
            EventBus.getDefault().post(LocationsChangedEvent())
            repository.setForumLocations(selectedValues)
        }
        finish()
    }

    override fun getLayoutId() = R.layout.activity_forum_select_locations

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mListLocation.setLayoutManager(LinearLayoutManager(mListLocation.context))
        mListLocation.addItemDecoration(RecyclerDividerProvider.RecyclerDividerHelper.createDivider())
        mListLocation.adapter = adapter

        disposables.add(repository.getLocationList()
                .flatMap { postOptions ->
                    // The "all regions" option always comes first
                    postOptions.add(0, PostOption("forum_region_all"))
                    Observable.fromIterable(postOptions)
                }
                .subscribe(
                        {
                            // Each option's flag is set from the stored locations before it
                            // reaches the adapter, and addItem then records selected values in
                            // selectedValues.
                            it.selected = repository.getForumLocations().contains(it.value)
                            adapter.addItem(it)
                        },
                        { showError(it) }
                ))
    }
}
