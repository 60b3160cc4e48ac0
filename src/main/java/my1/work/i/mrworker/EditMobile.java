/*
 * Mobile editor: EditField posting the key "mobile" to the page customer-edit-mobile.php.
 */
package my1.work.i.mrworker;

public class EditMobile extends EditField {

    public EditMobile() {
        super("mobile", "customer-edit-mobile.php");
    }
}
