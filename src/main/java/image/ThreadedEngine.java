/*
 * Queues conversions for a pool of worker threads that all run this same object as their Runnable.
 * The queue holds the shared work, and its monitor both guards it and wakes idle workers. Workers
 * take ids from the threads counter and exit once their id is no longer below it, so lowering the
 * count retires the highest ids.
 */
package image;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;

public class ThreadedEngine extends MonolithicEngine implements Runnable {
    private static final long serialVersionUID = "image/ThreadedEngine".hashCode();

    private class Tuple implements Serializable, Comparable {
        String input, output;
        String[] args;
        Tuple(String input, String output, String[] args) { this.input = input; this.output = output; this.args = args; }

        public int compareTo(Object o) { return output.compareTo(((Tuple) o).input); }
    }

    private Queue<Tuple> queue = new LinkedList<Tuple>();
    // written by writeObject only, so that readObject restarts the saved count of threads
    private transient int threads;

    public void queue(String input, String output, String[] args) throws IOException {
        synchronized (queue) {
            // notify wakes one worker that is waiting in processQueue.
            if (queue.add(new Tuple(input, output, args))) { queue.notify(); return; }
        }
        convert(input, output, args);
    }

    private void processQueue(int id) throws InterruptedException, IOException {
        Tuple item;
        synchronized (queue) {
            // The worker waits only once. If it wakes with nothing left, poll returns null and the
            // worker goes back around the run loop.
            if (queue.isEmpty()) queue.wait();
            item = queue.poll();
            if (item == null) return;
        }

        // Items whose input does not exist yet go back to the tail of the queue and are retried
        // later.
        if (!new File(item.input).exists()) {
            synchronized (queue) { queue.add(item); }
            return;
        }
        convert(item.input, item.output, item.args);
    }

    public void run() {
        // increment hands out ids 0, 1, 2 in start order and raises threads as each worker starts,
        // so with three workers threads reads 3.
        int id = increment();
        try {
            while (id < threads) processQueue(id);
        } catch (InterruptedException e) {
            System.out.println("Interrupted.");
        } catch (IOException e) { e.printStackTrace(); }
        System.out.println("Exiting "+id);
    }

    public int getThreads() { return threads; }

    public void setThreads(int number) {
        if (number < threads) {
            synchronized (this) {
                threads = number;
            }
        } else {
            // Starts number minus threads workers. threads reaches number only once each of them
            // has called increment.
            for (int i=threads; i < number; ++i) new Thread(this).start();
        }
    }

    private synchronized int increment() { return threads++; }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The 0 is a format tag that readObject checks before it reads the rest.
        out.writeInt(0);
        out.writeObject(queue);
        out.writeInt(threads);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        switch (in.readInt()) {
         case 0:
            queue = (Queue<Tuple>) in.readObject();
            // threads is transient and starts at 0 after reading, so setThreads takes the growing
            // branch and starts new workers.
            setThreads(in.readInt());
         default: ;
        }
    }
}
