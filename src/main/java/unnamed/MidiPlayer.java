package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

/**
 * Plays one MIDI sequence through javax.sound.midi behind the Connection interface and tracks a
 * numeric state. load wires the default sequencer to the default synthesizer and sets the sequence
 * (100). connect and flush set 200, start and stop set 300, open2 starts the sequencer and sets
 * 400, and close closes it and sets 0. As a meta-event listener it counts loops down at each end
 * of track, restarting while loops remain or closing and telling every listener "endOfMedia".
 */
class MidiPlayer implements Connection, MetaEventListener {
    /**
     * Lifecycle code read through getCount: 0 closed, 100 loaded, 200 connected, 300 started or
     * stopped, 400 playing.
     */
    private int state;
    private Sequence sequence = null;
    private Sequencer sequencer = null;
    private Vector listeners = null;
    /**
     * Number of plays left. It defaults to 1, is set through setPriority, and -1 repeats forever.
     */
    private int loopCount = 1;

    @Override
    public int getCount() {
        return this.state;
    }

    @Override
    public void addListener(PlayerListener listener) {
        // The vector is created on the first add, so the other methods check it for null.
        if(this.listeners == null)
            this.listeners = new Vector();
        this.listeners.add((Object)listener);
    }

    @Override
    public Control[] listEntries() { return null; }

    @Override
    public void close() {
        // Closing an already closed player does nothing, so the sequencer is closed at most once
        // per open state.
        if(this.state == 0)
            return;

        if(this.sequencer != null)
            this.sequencer.close();
        this.state = 0;
    }

    @Override
    public void open2() {
        if(this.sequencer != null) {
            this.sequencer.addMetaEventListener(this);
            this.sequencer.start();
        }
        this.state = 400;
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }

    @Override
    public void setPriority(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public String getName() {
        return "audio/midi";
    }

    @Override
    public void start() {
        this.state = 300;
    }

    @Override
    public void connect() {
        this.state = 200;
    }

    @Override
    public Control findEntry(String name) {
        // Only "VolumeControl" yields a control, and its methods return 0 or false while setActive
        // does nothing. Any other name gives null.
        return name.equals("VolumeControl") ? new CounterStatus() {
            @Override
            public int getCount(int offset) {
                return 0;
            }

            @Override
            public int getLimit() {
                return 0;
            }

            @Override
            public void setActive(boolean active) {}

            @Override
            public boolean isActive() {
                return false;
            }
        } : null;
    }

    @Override
    public void removeListener(PlayerListener listener) {
        if(this.listeners == null)
            return;

        Vector listeners = this.listeners;
        // Removes only the first entry that is the same object. The break also ends iteration
        // right after the change, so Vector's fail-fast iterator never sees the modified list.
        for(Object next : listeners) {
            if(next == listener) {
                this.listeners.remove(next);
                break;
            }
        }
    }

    @Override
    public void flush() {
        this.state = 200;
    }

    @Override
    public long seek(long position) {
        if(this.sequencer != null)
            this.sequencer.setMicrosecondPosition(position);
        return position;
    }

    @Override
    public long getPosition() {
        return this.sequencer != null ? this.sequencer.getMicrosecondPosition() : 0L;
    }

    @Override
    public void meta(MetaMessage message) {
        // 47: end of track
        if(message.getType() == 47) {
            // Only positive counts are decremented, so -1 keeps looping. With the default 1 the
            // count reaches 0 at the first end of track and the player closes. With 3 the sequence
            // plays three times.
            if(this.loopCount > 0)
                --this.loopCount;

            if(this.loopCount > 0 || this.loopCount == -1) {
                this.sequencer.setMicrosecondPosition(0L);
                try {
                    if (false) {
                        throw (NetworkException) null;
                    }
                    this.open2();
                } catch (NetworkException e) {
                    e.printStackTrace();
                }
            } else {
                // Closing first means listeners see the player already in state 0 when
                // "endOfMedia" arrives.
                this.close();
                if (this.listeners != null) {
                    Vector listeners = this.listeners;
                    for(Object next : listeners) {
                        ((PlayerListener) next).onEvent(this, "endOfMedia", (Object)null);
                    }
                }
            }
        }
    }

    public boolean load(InputStream inputStream, String resource) {
        // The sequencer's transmitter feeds the synthesizer's receiver, so playback sounds through
        // that synthesizer. On any caught failure the stack trace is printed and state keeps its
        // previous value. UnsatisfiedLinkError is caught as well, for when native sound support
        // cannot load.
        try {
            this.sequencer = MidiSystem.getSequencer();
            this.sequencer.open();
            Synthesizer synth = MidiSystem.getSynthesizer();
            synth.open();
            this.sequencer.getTransmitter().setReceiver(synth.getReceiver());
            this.sequence = MidiSystem.getSequence(inputStream);
            this.sequencer.setSequence(this.sequence);
            this.state = 100;
        } catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(MidiUnavailableException e) {
            e.printStackTrace();
        } catch(InvalidMidiDataException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void stop() {
        // Stopping sets the same state, 300, that start sets.
        if(this.sequencer != null)
            this.sequencer.stop();
        this.state = 300;
    }

    public MidiPlayer() { }

}
