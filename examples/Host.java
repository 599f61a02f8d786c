// The host's part (the trading desktop does this): start the client, change the customer, end it.
// java -cp target/classes examples/Host.java PRIMARY SECONDARY CUSTOMER [PORT [TRADE]]
import com.vellato.allocator.client.Start;

public class Host {
    public static void main(String[] args) {
        // Five or more arguments pass PORT and TRADE, four pass only PORT, and three leave go to
        // use its default port.
        int customer = Integer.parseInt(args[2]);
        
        if (args.length > 4)
            Start.go(args[0], args[1], customer, "Example Market", null, 1, 2, Integer.parseInt(args[3]), Integer.parseInt(args[4]));
        
        else if (args.length > 3)
            Start.go(args[0], args[1], customer, "Example Market", null, 1, 2, Integer.parseInt(args[3]));
        
        else
            Start.go(args[0], args[1], customer, "Example Market", null, 1, 2);
        
        // These rerun the Allocator that go loaded.
        Start.changeCustomer(customer + 1);
        Start.die();
        System.exit(0);
    }
}
