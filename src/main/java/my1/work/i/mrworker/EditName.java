/*
 * Name editor: EditField posting the key "name" to the page customer-edit-name.php.
 */
package my1.work.i.mrworker;

public class EditName extends EditField {

    public EditName() {
        super("name", "customer-edit-name.php");
    }
}
