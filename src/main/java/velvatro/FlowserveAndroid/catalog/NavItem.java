/*
 * Holds a View and a Section enum value in public mutable fields, both set by the constructor.
 */
package velvatro.FlowserveAndroid.catalog;

import android.view.View;

public class NavItem {

    public View view;
    public Section section;

    public NavItem(View v, Section s){
        view = v;
        section = s;
    }

    public enum Section {
        Home,
        BestPractices,
        Products,
        Formula,
        QRReader,
        PopoutButton
    }
}
