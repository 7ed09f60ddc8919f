/*
 * Binds a list of category names to RecyclerView rows, each with a numbered banner background.
 * Tapping a row opens SecondActivity with the row's name, its 1-based index, an option count from
 * MainActivity.dataBaseHelper and a background resource that alternates between even and odd rows.
 * A single native ad view, held statically by MainActivity, is detached from its current parent in
 * the constructor. It is then re-attached into the fifth row whenever that row is bound.
 */
package com.game.love.quiz.fun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class TrueLoveListAdapter extends RecyclerView.Adapter<TrueLoveListAdapter.ViewHolder> {

    private ArrayList<String> categories=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater=null;
    ArrayList<Integer> categoryId;
    Typeface type1,type2;
    int bannerIndex=0;
    int noOfOpt,resID1,resID2,pos=0;
    boolean flag=false,flag1=false;
    private ViewHolder holder;
    public TrueLoveListAdapter(Context context, ArrayList<String> categories,ArrayList<Integer> categoryId) {
        this.context = context;
        this.categories = categories;
        this.categoryId=categoryId;
        this.inflater=LayoutInflater.from(context);
        // A View can have only one parent, so the ad is detached here before any row adds it.
        // removeAllViews clears every child of that old parent, not just the ad.
        if(MainActivity.nativeAdView != null) {
            if(MainActivity.nativeAdView!=null && MainActivity.nativeAdView.getParent()!=null) {
                ((ViewGroup) MainActivity.nativeAdView.getParent()).removeAllViews();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.truelovelistitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Drawables are looked up by a 1-based name: position 0 asks for "banner1". A missing name
        // yields id 0, and setBackgroundResource(0) clears the background.
        bannerIndex=position+1;
        pos=position;
        type1  =  Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");
        type2  =  Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
        holder.categoryText.setTypeface(type2);
        resID1=context.getResources().getIdentifier("banner"+bannerIndex , "drawable", context.getPackageName());
        holder.categoryText.setBackgroundResource(resID1);

        holder.categoryText.setText(categories.get(position));
        // Holders are recycled, so every bind hides the ad frame first, and only position 4 can
        // show it again.
        holder.adFrameLayout.setVisibility(View.GONE);

        // The shared banner ad is shown inside the fifth item
        if(position==4 && MainActivity.nativeAdView!=null) {
            flag=false;
            if(MainActivity.nativeAdView!=null && MainActivity.nativeAdView.getParent()!=null && flag==false) {
                ((ViewGroup) MainActivity.nativeAdView.getParent()).removeAllViews();
                flag=true;
            }
            // The ad is added only after it has been removed from any previous frame; adding a
            // view that still has a parent throws.
            holder.adFrameLayout.addView(MainActivity.nativeAdView);
            // The ad stays attached either way; MainActivity.nativeAdLoaded only controls whether
            // the frame is shown.
            if(MainActivity.nativeAdLoaded==true) {
                holder.adFrameLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.adFrameLayout.setVisibility(View.GONE);
            }
        }

        resID1=context.getResources().getIdentifier("bannerbg1" , "drawable", context.getPackageName());
        resID2=context.getResources().getIdentifier("bannerbg2", "drawable", context.getPackageName());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time indexes both categoryId and categories, so
                // categoryId needs an entry for every clickable row.
                noOfOpt=MainActivity.dataBaseHelper.getNoOfOpt(categoryId.get(position));
                Log.e("noOfOpt",noOfOpt+"");
                Bundle bundle=new Bundle();
                bundle.putString("categories",categories.get(position));
                // The extra carries the 1-based row index, for example 3 for position 2, not the
                // value stored in categoryId.
                bundle.putInt("categoryId",position+1);
                bundle.putInt("noOfOpt",noOfOpt);
                // Even positions (0, 2, ...) send bannerbg1 and odd positions send bannerbg2.
                if((position)%2==0) {
                    bundle.putInt("resID",resID1);
                }
                else {
                    bundle.putInt("resID",resID2);

                }
                FlurryAgent.logEvent("Category- "+categories.get(position));
                Intent intent=new Intent(context,SecondActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });


    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the text, clickable container and ad frame found in the truelovelistitem layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryText;
        RelativeLayout relativeLayout;
        private FrameLayout adFrameLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            categoryText=itemView.findViewById(R.id.categoryText);
            adFrameLayout = itemView.findViewById(R.id.fl_adplaceholder);
            relativeLayout=itemView.findViewById(R.id.rel1);


        }
    }



}
