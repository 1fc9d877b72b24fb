/*
 * Splits the letters from the first character of text to its last into two halves. It labels two
 * TextViews with each half's bounds and tags each view with its half of range. Spaces are removed
 * and text is split on "|" first. Example: range A to Z with "A|F" gives hi 0, ti 5 and midi 3,
 * the labels "A  - C" and "D -  F", and the tags [A,B,C] and [D,E,F]. An odd span, A to E, gives
 * the tags [A,B] and [C,D,E].
 */
package app.auto.runner.base;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import app.auto.runner.base.intf.FunCallback;

import com.melbevo.auto.R;

import java.util.List;

public class Spilt2Util {


    public static String[] splitAlpha(String text,List range,boolean settext,TextView t1,TextView t2,FunCallback funCallback){
        String[] headt =  text.replaceAll(" ","").split("\\|");
        // h and t must both be in range, with h not after t, or subList throws.
        String h = headt[0].substring(0,1);
        String t = headt[headt.length-1].substring(headt[headt.length-1].length()-1);
        int hi = range.indexOf(h);
        int ti = range.indexOf(t);
        int count = ti-hi+1;
        int midi;
        if(count%2==0) {
            midi = count / 2;
        }else{
            midi = count/2;
        }
        String smidi = (String) range.subList(hi,ti+1).get(midi);
        String smidiPre;
        // A one-letter span uses that letter as the bound on both sides of the split.
        if(range.subList(hi,ti+1).size()==1) {
           smidiPre=smidi;
        }else {
            smidiPre = (String) range.subList(hi, ti+1).get(midi - 1);
        }
        String[] splitGroup = new String[]{h+"  - "+ smidiPre,smidi+" -  "+t};
        SpannableStringBuilder builder1 = new SpannableStringBuilder(splitGroup[0]);
        // The last character of the first label and the first two of the second are drawn at size
        // 1.
        builder1.setSpan(new AbsoluteSizeSpan(1),splitGroup[0].length()-1,splitGroup[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(splitGroup[1]);
        builder2.setSpan(new AbsoluteSizeSpan(1),0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // If both labels are unchanged, two nulls are returned and the tags are left as they were.
        if( (t1.getText().toString().equals(builder1.toString()) && t2.getText().toString().equals(builder2.toString()))){
            return new String[2];
        }
        t1.setText(builder1);
        t2.setText(builder2);
        t1.setTag(R.id.tag_data,range.subList(hi,hi+midi));
        t2.setTag(R.id.tag_data,range.subList(hi+midi,ti+1));
        return splitGroup;
    }


}
