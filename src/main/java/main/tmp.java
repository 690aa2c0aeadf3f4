/*
 * Offers a three-decimal formatter, a date comparator for changes and a main that prints
 * ",1,2,...,100" on one line.
 */
package main;

import domain.Change;

import java.util.Comparator;

public class tmp {
    
    public static String round(double d){
        return String.format("%.3f", d);
    }

    /**
     * Raw Comparator that casts both arguments to Change and orders by ascending date
     * milliseconds; a null date throws.
     */
    public static class SortByDate implements Comparator{
        public int compare(Object arg0, Object arg1) {
            Change c0 = (Change) arg0;
            Change c1 = (Change) arg1;
            if(c0.getDate().getTime()<c1.getDate().getTime())
                return -1;
            else if (c0.getDate().getTime()>c1.getDate().getTime())
                return 1;
            else return 0;
        }
    }

    public static void main(String[] args) throws Exception{
        for(int i = 1; i<=100; i++)
            System.out.print("," + i);
    }
}
