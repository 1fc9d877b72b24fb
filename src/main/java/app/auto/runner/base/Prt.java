/*
 * Cuts out the text between a start marker and an end marker. cat finds the first start marker
 * from a given index, takes everything up to the next end marker and records where that end marker
 * begins. getLinks repeats cat on a shrinking remainder to gather every distinct piece that begins
 * with a given prefix. newInstance also stores its instance in a static field that hold returns.
 */
package app.auto.runner.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class Prt {
    private String prt;
    public int boundpreidx,boundafteridx,preidx,afteridx;
    private static Prt hold;
    public static Result getLinks(String html_content, String link,String endstr,String startstr){
        return getLinks(html_content,link,endstr,startstr,false);
    }

    /**
     * Example: "x<a>hi</a>y<a>yo</a>z" with link "<a>", end "</a>" and startstr "" yields
     * {"hi","yo"} and the remainder "</a>z". With no match, the Result has an empty list and a
     * null contentReplaced. The set sorts the pieces and drops the loop's repeat of the first one.
     */
    public static Result getLinks(String html_content, String link,String endstr,String startstr,boolean appendstart){
        Set<String> list = new TreeSet<>();
        String part = html_content;
        Prt prt =  cat(link,endstr,html_content);
        if(prt==null)return new Result();
        if(prt.getPrt().startsWith(startstr) && !list.contains(prt.getPrt())){
            list.add((appendstart? link :"")+ prt.getPrt());
        }
        while(part.contains(link)){
            try {
                prt =  cat(link,endstr,0,part);
                if(prt ==null || prt.getPrt()==null)
                    break;
                // Cutting at the end marker keeps this piece's start marker out of the next
                // search.
                part =   part.substring(prt.getBoundafteridx());
                if(prt.getPrt().startsWith(startstr) && !list.contains(prt.getPrt())){
                    list.add((appendstart?link:"") + prt.getPrt());
                }
            }catch (Exception e){
            }
        }
        Result result = new Result();
        result.contentReplaced = part;
        result.toreplaceList = list;
        return result;
    }

    public Prt(String text) {
        prt = text;
    }

    public static Prt newInstance(String str){
        return hold = new Prt(str);
    }

    public static Prt hold(){
        return hold;
    }

    public int getLeng(){
        return prt.length() ;
    }

    public int getAfterIndex(String whole,int fromindex){
        // Index just past the match, or -1 with no match. For example, "ab" found at 3 gives 5.
        int idx = whole.indexOf(prt,fromindex);
        return idx<0?idx:idx+getLeng();
    }


    /**
     * Unlike the overload above, a missing match gives getLeng()-1 rather than -1.
     */
    public int getAfterIndex(String whold){
        return whold.indexOf(prt,0)+getLeng();
    }


    public int getPreviousIndex(String whole,int fromindex){
        return whole.indexOf(prt,fromindex);
    }



    public int getPreviousIndex(String whold){
        return whold.indexOf(prt,0);
    }

    public static Prt cat(String pre,String after,String whole){
        return cat(pre,after,0,whole);
    }

    public static Prt cat(String pre,String after,int fromidx,String whole){
        Prt p;
        int start;
        try {
            // Example: pre "<a>" in "x<a>hi</a>" gives start 4, and the end marker at 6 yields
            // "hi". A missing end marker makes substring throw, so null is returned.
            start = new Prt(pre).getAfterIndex(whole,fromidx);
            if(start<0)return null;
            p = new Prt(whole.substring(start,new Prt(after).getPreviousIndex(whole,start)));
        }catch (Exception e){
            return null;
        }
        // The pre bound is searched from 0 and ignores fromidx. The after bound is searched from
        // the piece's end, so it is the end marker's index.
        return p.setBoundPre(pre,whole).setBoundAfter(after,start+p.getPrt().length(),whole);
    }

    public String getPrt() {
        return prt;
    }

    public Prt setBoundPre(String prestr,String txt) {
        Prt prt =  new Prt(prestr);
        boundpreidx = prt.getAfterIndex(txt);
        return this;
    }

    public Prt setBoundAfter(String prestr,int fromindex,String txt) {
        Prt prt =  new Prt(prestr);
        boundafteridx = prt.getPreviousIndex(txt,fromindex);
        return this;
    }

    public Prt setBoundAfter(String prestr,String txt) {
        Prt prt =  new Prt(prestr);
        boundafteridx = prt.getPreviousIndex(txt);
        return this;
    }

    public int getBoundpreidx() {
        return boundpreidx;
    }

    public int getBoundafteridx() {
        return boundafteridx;
    }

    public int getPreidx() {
        return preidx;
    }

    public int getAfteridx() {
        return afteridx;
    }

    public static class Result {
        /**
         * What remains from the last piece's end marker onward.
         */
        public String contentReplaced;
        public Collection<String> toreplaceList = new ArrayList<>();
    }

}
