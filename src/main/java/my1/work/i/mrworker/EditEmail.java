/*
 * Email editor: EditField posting the key "email" to the page customer-edit-email.php.
 */
package my1.work.i.mrworker;

public class EditEmail extends EditField {

    public EditEmail() {
        super("email", "customer-edit-email.php");
    }
}
