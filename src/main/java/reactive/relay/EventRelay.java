package reactive.relay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A multicast relay: every value accepted goes to each observer, and the last one is kept. Screens emit
 * their lifecycle into one, and requests watch it to stop delivering once the screen is destroyed.
 */
public class EventRelay<E> {

    public interface Observer<E> {
        void onEvent(E event);
    }

    private final List<Observer<E>> observers = new CopyOnWriteArrayList<>();
    private volatile E last;

    public static <E> EventRelay<E> create() {
        return new EventRelay<>();
    }

    public void accept(E event) {
        last = event;
        for (Observer<E> observer : observers) {
            observer.onEvent(event);
        }
    }

    public E getLast() {
        return last;
    }

    public void addObserver(Observer<E> observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer<E> observer) {
        observers.remove(observer);
    }
}
