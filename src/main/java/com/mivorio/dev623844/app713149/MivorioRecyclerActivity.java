/*
 * Lists the activities named by getActivityClassNames, one text row each, and starts the one that
 * is tapped. onCreate first lets MivorioActivity's initializeContent set the layout, title, up
 * button and ad. It then reads the class names once into a field that both the adapter and
 * onItemClick read. Names are relative to the package: the label lookup and the launch intent both
 * prefix them the same way.
 */
package com.mivorio.dev623844.app713149;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen listing the activities named by getActivityClassNames, each under its manifest label;
 * a tap starts that activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
    private String[] classNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initializeContent calls setLayout, so it must run before findViewById can find the
        // recycler.
        initializeContent();

        // The field must be set before the adapter is attached, because the adapter's count and
        // labels read it.
        classNames = getActivityClassNames();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new EntryAdapter());
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // For example, "Gallery217507" becomes the package name, a dot, then "Gallery217507".
        intent.setClassName(this, getPackageName() + "." + classNames[position]);
        ActivityLauncher.start(this, intent);
    }

    /**
     * Returns the label the manifest gives the activity, resolved by the package manager.
     */
    private CharSequence getLabel(String className) {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getActivityInfo(
                    new ComponentName(this, getPackageName() + "." + className), 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package has no such activity, the row shows the raw relative name instead.
            return className;
        }
    }

    private final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked rather than when it is bound,
                    // so the adapter's current position is passed.
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getLabel(classNames[position]));
        }

        @Override
        public int getItemCount() {
            // One row for each configured class name; an empty array gives an empty list.
            return classNames.length;
        }
    }
}
