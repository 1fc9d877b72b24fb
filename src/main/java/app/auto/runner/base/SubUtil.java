/*
 * Filters a list of maps by the text of one field, with method choosing the test. "equals", in any
 * letter case, keeps rows whose text contains value ignoring case, and "contains" matches
 * case-sensitively. A method holding "starts" keeps rows whose text, with "android:" removed,
 * starts with any element of a List value. A null value becomes "", which keeps every row under
 * the first two tests, and a missing field reads as "null".
 */
package app.auto.runner.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubUtil {
    public static List getSub(List maplist,String name,Object value,String method){
        List rt = new ArrayList();
        if(value==null){
            value = "";
        }
        for(int i=0;i<maplist.size();i++){
            Object object  = maplist.get(i);
            String pervalue = null;
            if(object instanceof Map){
                Map m = (Map) object;
                 pervalue = "" +m.get(name);
            }
            if(method.toLowerCase().equals("equals") ){
                if(pervalue.toLowerCase().contains(value.toString().toLowerCase()) || value.toString().equals("")){
                    rt.add(object);
                }
            }else if(method.toLowerCase().equals("contains")){
                if(pervalue.contains(value.toString()) || value.toString().equals("")){
                    rt.add(object);
                }
            }else if(method.contains("starts")){
                if( value instanceof List){
                    List turnparams = (List) value;
                    if( value instanceof List){
                        for(Object ps:turnparams){
                            if(pervalue.replace("android:","").startsWith(ps.toString())){
                                rt.add(object);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Any other method keeps nothing and returns an empty list.
        return rt;
    }

}
