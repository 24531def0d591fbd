package galratra.com.WatchnEarn;

/**
 * Mobile top-up for India: the same look-up as recharge; the server's catalogue knows India's
 * operators by the stored country.
 */
public class IN_Recharge extends recharge {
}
