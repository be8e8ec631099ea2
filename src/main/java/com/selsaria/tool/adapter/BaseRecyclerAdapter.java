/*
 * Generic RecyclerView adapter over a list. Subclasses give a layout for each view type and bind
 * one item into the inflated root view. Holder just keeps that root view.
 */
package com.selsaria.tool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {
    protected Context context;
    protected List<T> list;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract int setContentLayout(int viewType);

    protected abstract void onBind(View view, T t, int position);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(setContentLayout(viewType), parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A position past the end of the list binds null instead of throwing. This lets subclasses
        // that report extra rows, such as a trailing add tile, reuse this method.
        onBind(holder.getView(), (list.size() > position) ? list.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding is never requested for it.
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        View view;

        public Holder(View view) {
            super(view);
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
