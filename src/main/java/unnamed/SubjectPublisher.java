/*
 * Broadcasts upstream events to the subscribers kept in a SubjectState. onNext hands each item
 * straight to the current subscribers. onComplete and onError first build a terminal notification,
 * get the subscribers back from terminate and deliver the notification through emitNext. Both
 * terminal calls return at once when the state is no longer active. create uses one SubjectState
 * as both the upstream source and the state, and its onTerminated callback gives a subscriber the
 * latest value and the notification helper through emitFirst.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards events to the subscribers held by a {@link SubjectState}.
 * @param <T> the value type coming from upstream
 */
public final class SubjectPublisher<T> extends AbstractRequest<T, T> {

    public final NotificationHolder<T> notificationHolder = NotificationHolder.instance();

    public final SubjectState<T> state;

    public SubjectPublisher(EventSource.Consumer<T> source, SubjectState<T> state) {
        super(source);
        this.state = state;
    }

    public static <T> SubjectPublisher<T> create() {
        final SubjectState<T> subject = new SubjectState<T>();
        subject.onTerminated = new Callback2<SubjectState.Subscriber<T>>() {
            @Override
            public void accept(SubjectState.Subscriber<T> subscriber) {
                subscriber.emitFirst(subject.latest(), subject.notifications);
            }
        };
        return new SubjectPublisher<T>(subject, subject);
    }


    @Override
    public void onComplete() {
        if (!state.active) {
            return;
        }
        final Object notification = notificationHolder.completed();
        // Only the subscribers returned by terminate receive the completion.
        SubjectState.Subscriber<T>[] subscribers = state.terminate(notification);
        for (SubjectState.Subscriber<T> s : subscribers) {
            s.emitNext(notification, state.notifications);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!state.active) {
            return;
        }

        final Object notification = notificationHolder.error(e);
        // Created only when a subscriber throws, and stays null when all of them succeed.
        List<Throwable> errors = null;


        for (SubjectState.Subscriber<T> s : state.terminate(notification)) {
            try {
                s.emitNext(notification, state.notifications);
            }
            catch (Throwable th) {
                // collect failures so every subscriber still gets notified
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(th);
            }
        }

        // The collected failures, or null when none occurred, go to ErrorUtils.throwIfAny only
        // after every subscriber was reached.
        ErrorUtils.throwIfAny(errors);
    }

    @Override
    public void onNext(final T item) {
        // onNext has no active check; it forwards to whatever subscribers the state returns.
        SubjectState.Subscriber<T>[] subscribers = state.subscribers();
        for (SubjectState.Subscriber<T> subscriber : subscribers) {
            subscriber.onNext(item);
        }
    }

}
