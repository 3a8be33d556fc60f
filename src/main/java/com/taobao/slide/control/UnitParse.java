/*
 * Parses one condition made of a key, an operator symbol and a value, or the bare words ANY and
 * NONE, and later tests a LocalProp against it. The static block fills the symbol-to-operator map
 * and builds the regex from every operator symbol. The constructor sets key, opr and val from the
 * regex groups. match then passes the property's value and val to the property's ICompare method
 * chosen by opr.
 */
package com.taobao.slide.control;

import android.text.TextUtils;

import com.taobao.slide.compare.ICompare;
import com.taobao.slide.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitParse {

    enum OPERATOR{
        EQUALS("="),
        GREATER_EQUALS(">="),
        LESS_EQUALS("<="),
        GREATER(">"),
        LESS("<"),
        NOT_EQUALS("!="),
        FUZZY("~="),
        NOT_FUZZY("!~"),
        IN("⊂"),
        NOT_IN("⊄"),
        ;

        private String symbol;

        public String getSymbol() {
            return symbol;
        }

        private OPERATOR(String symbol){
            this.symbol=symbol;
        }
    }

    private static final String EXP_ANY="ANY";

    private static final String EXP_NONE="NONE";

    private static final Map<String,OPERATOR> OPERATOR_SYMBOL_MAP=new HashMap<String, OPERATOR>();

    public String key;

    private OPERATOR opr;

    private String val;

    private static final Pattern BASE_FORMAT;

    static {
        List<String> oprStrList=new ArrayList<String>();
        for(OPERATOR operator:OPERATOR.values()){
            OPERATOR_SYMBOL_MAP.put(operator.getSymbol(),operator);
            oprStrList.add(operator.getSymbol());
        }

        // Group 1 is a word key, group 2 an operator symbol and group 3 the value; for "ver=1"
        // this gives key ver, opr EQUALS and val 1. The greedy (.+) keeps any trailing whitespace
        // inside val.
        BASE_FORMAT = Pattern.compile(
            String.format("^\\s*(\\w+)\\s*(%s)\\s*(.+)\\s*$",
                CommonUtil.formatOperateSymbols(oprStrList)));

    }

    static UnitParse compile(String expStr){
        return new UnitParse(expStr);
    }

    private UnitParse(String exp){
        // ANY and NONE leave opr and val null, so match must handle them before reading opr.
        if(EXP_ANY.equals(exp) || EXP_NONE.equals(exp)){
            this.key=exp;
            return;
        }
        Matcher matcher = BASE_FORMAT.matcher(exp);
        // The ^ and $ anchors make the whole string fit the pattern, or parsing fails with an
        // exception.
        if(!matcher.find()){
            throw new IllegalArgumentException((String.format("fail parse exp:%s",exp)));
        }
        this.key=matcher.group(1);
        this.opr=OPERATOR_SYMBOL_MAP.get(matcher.group(2));
        this.val=matcher.group(3);

        // A did_hash key accepts only the = operator.
        if(this.key.equals("did_hash") && this.opr!=OPERATOR.EQUALS){
            throw new IllegalArgumentException(String.format("invalid hash exp:%s",exp));
        }

    }

    /**
     * ANY always matches; NONE, a null prop or a prop without a comparer gives false.
     */
    boolean match(LocalProp prop){

        if(key.equals(EXP_ANY)){
            return true;
        }

        boolean result=false;
        if(!key.equals(EXP_NONE) &&  prop!=null  && prop.getCompare()!=null ){
            ICompare compare=prop.getCompare();
            String value=prop.getValue();
            // The property value is the left operand and val the right, so with StringCompare
            // FUZZY means the property value starts with val.
            switch (this.opr){
                case EQUALS:
                    result= compare.equals(value,this.val);
                    break;
                case NOT_EQUALS:
                    result=compare.equalsNot(value,this.val);
                    break;
                case GREATER:
                    result=compare.greater(value,this.val);
                    break;
                case GREATER_EQUALS:
                    result=compare.greaterEquals(value,this.val);
                    break;
                case LESS:
                    result=compare.less(value,this.val);
                    break;
                case LESS_EQUALS:
                    result=compare.lessEquals(value,this.val);
                    break;
                case FUZZY:
                    result=compare.fuzzy(value,this.val);
                    break;
                case NOT_FUZZY:
                    result=compare.fuzzyNot(value,this.val);
                    break;
                case IN:
                    result=compare.in(value,this.val);
                    break;
                case NOT_IN:
                    result=compare.notIn(value,this.val);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Rebuilds the expression without spaces; for ANY or NONE only the key is printed.
        return String.format("%s%s%s",this.key,this.opr==null?"":this.opr.getSymbol(),
            TextUtils.isEmpty(this.val)?"":this.val);
    }
}
