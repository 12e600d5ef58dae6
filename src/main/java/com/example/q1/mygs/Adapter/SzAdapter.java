/*
 * Drives a spec picker: each SizItem row shows a name and a single-select LabelsView of its option
 * values. Picking an option records it and disables options in other rows that no Gspe combination
 * allows. When the full choice matches a Gspe, it shows that Gspe's price, stock and image. The
 * Gspe list and the price, stock, summary and image views must be supplied through the setters
 * before the user selects anything. State shared across rows lives here: tags holds candidate
 * combination strings, lavs the label views, and gpric the last matched price.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Item.Gspe;
import com.example.q1.mygs.Item.SizItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.LabelsView;

import java.util.ArrayList;

public class SzAdapter extends BaseAdapter {
    ArrayList<SizItem> arrayList;
    Context context;
    LayoutInflater inflater;
    /**
     * One string per option of each row, sized in the constructor and rewritten on every selection
     * with the combination that option would form.
     */
    ArrayList<String[]> tags = new ArrayList<>();
    /**
     * Label views in inflation order; the selection code treats entry i as the view of row i.
     */
    ArrayList<LabelsView> lavs = new ArrayList<>();
    ArrayList<Gspe> gspes;
    TextView price,strnum,hvc;
    ImageView gimg;
    /**
     * Counts the first two selections; after that, data keeps whatever LabelsView passed in.
     */
    int ps = 0;
    /**
     * Price of the last fully matched Gspe; stays 0 until a match and is read through getGpric.
     */
    double gpric = 0;

    public SzAdapter(Context context, ArrayList<SizItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        // Allocates tags[i] with one slot per option, so the filter loop can write tags.get(i)[j]
        // for every option j.
        for (int i = 0 ; i < arrayList.size() ; i++ ){
            String[] tp = new String[arrayList.get(i).getGnItem().getValue().length];
            tags.add(tp);
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view = null;
        if (convertView == null){
            holder = new Holder();
            view = inflater.inflate(R.layout.sz_layout,null,false);
            holder.sname = view.findViewById(R.id.sname);
            holder.labels = view.findViewById(R.id.labels);
            // Added only when a view is first inflated, so a reused view does not enter its
            // LabelsView twice.
            lavs.add(holder.labels);
            view.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        holder.sname.setText(arrayList.get(position).getGnItem().getName());
        // Labels and the listener are set only when DensityUtil.istrue accepts the option array;
        // otherwise the row keeps the labels its view already had.
        if (DensityUtil.istrue(arrayList.get(position).getGnItem().getValue())){
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0 ; i < arrayList.get(position).getGnItem().getValue().length ; i++){
                list.add(arrayList.get(position).getGnItem().getValue()[i]);
            }
            holder.labels.setLabels(list);
            holder.labels.setSelectType(LabelsView.SelectType.SINGLE);
            holder.labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position1) {
                    if (isSelect){
                        // For the first two selections the chosen string is read from the row's
                        // own option array rather than from the LabelsView data.
                        if (ps == 0){
                            data = arrayList.get(position).getGnItem().getValue()[position1];
                            ps++;
                        }else if (ps == 1){
                            data = arrayList.get(position).getGnItem().getValue()[position1];
                            ps++;
                        }
                        // setr holds this row's current choice and is what other rows read when
                        // building combinations.
                        arrayList.get(position).setSetr(data.toString()); //当前选中的属性

                        String tp ;

                        //对数据进行筛选
                        for (int i = 0; i < arrayList.size(); i++){
                            // For every other row i and option j, this builds the combination that
                            // option would make. Rows are joined in order, using option j for row
                            // i and the current setr for the rest. With rows colour and size and
                            // Red picked in row 0, tags[1] gets entries such as RedS and RedL.
                            if (i != position){
                                for (int j = 0; j < arrayList.get(i).getGnItem().getValue().length; j++){
                                    tags.get(i)[j] = "";
                                    for (int k = 0; k < arrayList.size(); k++){
                                        if (k == i){
                                            tp = arrayList.get(k).getGnItem().getValue()[j];
                                        }else{
                                            tp = arrayList.get(k).getSetr();
                                        }
                                        tags.get(i)[j] += tp;
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Each row's disabled list is rebuilt from scratch, and the row just
                            // picked ends with none.
                            arrayList.get(i).getNochse().clear();
                            if (i != position) {
                                for (int m = 0; m < tags.get(i).length; m++) {
                                    //和gspes中都不相等的，就添加进不可选中
                                    boolean unmatched = true;
                                    for (int n = 0; n < gspes.size(); n++) {
                                        // A candidate counts as allowed if it equals spec_1 +
                                        // spec_2 of any Gspe. With Gspe entries RedS and BlueL,
                                        // RedL matches none, so its index is disabled.
                                        String tp1 = gspes.get(n).getSpec_1() + gspes.get(n).getSpec_2();
                                        if (tags.get(i)[m].equals(tp1)) {
                                            unmatched = false;
                                        }
                                    }
                                    if (unmatched) {
                                        arrayList.get(i).getNochse().add(m);
                                    }
                                }
                            } else {
                                arrayList.get(i).getNochse().clear();
                            }
                        }
                        // Every other row's label view is reset and then given its disabled
                        // indices.
                        for (int i = 0; i < lavs.size(); i++){
                            if (i != position){
                                lavs.get(i).reset();  //重置之前的行为
                                lavs.get(i).setNoclick(arrayList.get(i).getNochse());
                            }
                        }
                        //合计
                        String mt = arrayList.get(0).getSetr();//选中了的
                        for (int i = 1; i < arrayList.size(); i++) {
                            mt += arrayList.get(i).getSetr();
                        }

                        for (int i = 0 ; i < gspes.size() ; i++){
                            // On a match the host views show price, stock and the chosen text, and
                            // gpric keeps the price for getGpric.
                            if (mt.equals(gspes.get(i).getSpec_1() + gspes.get(i).getSpec_2())){
                                price.setText("¥" + gspes.get(i).getPrice());
                                strnum.setText("库存("+ gspes.get(i).getStock()+ ")");
                                hvc.setText("已选择"+ mt);
                                gpric = gspes.get(i).getPrice();
                                // The image changes only when the Gspe has a spec_image; a URL
                                // that DensityUtil.isfalse flags loads the zw drawable instead.
                                if ( DensityUtil.istrue(gspes.get(i).getSpec_image())){
                                    String urg = DensityUtil.getimg(gspes.get(i).getSpec_image());
                                    // zw also serves as placeholder and error image, and all sizes
                                    // are cached on disk.
                                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                                    if (DensityUtil.isfalse(urg)){
                                        Glide.with(context).load(R.mipmap.zw).into(gimg);
                                    }else{
                                        Glide.with(context).load(urg).apply(options).into(gimg);
                                    }
                                }
                            }
                        }
                    }else{
                        // Deselecting changes only the summary text; setr, the disabled options
                        // and gpric stay as they were.
                        hvc.setText("未选择");
                    }

                }
            });

        }
        return view;
    }

    public class Holder{
        TextView sname;
        LabelsView labels;
    }

    /**
     * Must be set before any selection, because the listener loops over it.
     */
    public void setGspes(ArrayList<Gspe> gspes) {
        this.gspes = gspes;
    }

    public void setGimg(ImageView gimg) {
        this.gimg = gimg;
    }

    public void setPrice(TextView price) {
        this.price = price;
    }

    public void setStrnum(TextView strnum) {
        this.strnum = strnum;
    }

    public void setHvc(TextView hvc) {
        this.hvc = hvc;
    }

    /**
     * Returns 0 until a selection fully matches a Gspe, unless setGpric was called.
     */
    public double getGpric() {
        return gpric;
    }

    public void setGpric(double gpric) {
        this.gpric = gpric;
    }
}
