/*
 * Backs a chat-style list in which ReportMessage rows are mixed with marker rows. Every add,
 * insert, remove and clear writes both the adapter's own messages list and ArrayAdapter's internal
 * list, which keeps positions in the two lists aligned. getCount and getItem read only messages. A
 * marker is a decoded string entry, not a ReportMessage, and isMarker tells the two apart by
 * string equality. getView inflates or reuses a row through ViewHolder, then shows either the
 * marker layout or a message bubble whose alignment, label and background depend on the message's
 * parent value and on selectedIds.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListReportArrayAdapter extends ArrayAdapter {

    /**
     * Source of truth for the row count and items. It holds ReportMessage objects and marker
     * strings side by side, which is why it is a raw List and getItem must cast.
     */
    public List messages = new ArrayList();
    /**
     * Points at the holder of the row most recently bound in getView. Every call overwrites it, so
     * between calls it only reflects the last position drawn.
     */
    public ListReportArrayAdapter.ViewHolder holder;
    /**
     * Caches a row's child views, found once when the row is inflated and stored as the row's tag,
     * so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public LinearLayout contentLayout;
        public ImageView avatarImage;
        public FrameLayout overlayFrame;
        public TextView labelText;
        public TextView messageText;
        public TextView timeText;
        public LinearLayout markerLayout;
        public LinearLayout bubbleLayout;
        public ProgressBar loadingBar;

        /**
         * Private, so only the enclosing adapter can create holders.
         */
        private ViewHolder() {}
    }

    /**
     * Reassigned in every getView call to the loading bar of the row being bound, so it ends up
     * referring to the last row drawn.
     */
    public ProgressBar progressBar;
    /**
     * Message ids whose outgoing bubble is drawn with the pending background. getView only
     * consults it for messages whose parent is 1.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();

    public ListReportArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Inserts at the same index in both lists so positions stay aligned. The index must be between
     * 0 and the current size, or the list insert throws.
     */
    public void insertMessage(int index, ReportMessage message) {
        messages.add(index, message);
        super.insert(message, index);
    }

    public void addMessage(ReportMessage message) {
        messages.add(message);
        super.add(message);
    }

    public void addTopMarker() {
        // Puts the marker at position 0 of both lists and shifts every existing row down by one.
        // Calling this twice leaves two equal markers at the top.
        String marker = SDKMethods.decodeString(new int[] {15182364,1382289911,-232149499,-711496264,870138371,-357699996,-1901427680,-232435209,-2145214853,1319154542},new int[] {5,24,19,22,8,19,13,10,9,24});
        messages.add(0, new String(marker));
        super.insert(new String(marker), 0);
    }

    @Override
    public void clear() {
        messages.clear();
        super.clear();
    }

    @Override
    public ReportMessage getItem(int index) {
        // Returns null for a null entry and for a marker row, so callers must either check
        // isMarker first or handle null. An index outside 0..count-1 throws from the list.
        if (messages.get(index) != null) {
            if (!isMarker(index)) return (ReportMessage) messages.get(index);
            else return null;
        } else {
            return null;
        }
    }

    // Marker rows are stored as plain strings alongside the messages
    public boolean isMarker(int index) {
        // Decodes the same marker value used by addTopMarker and removeLastMarker. equals is
        // called on the stored entry, so the entry at index must be non-null.
        String marker = SDKMethods.decodeString(new int[] {15182364,1382289911,-232149499,-711496264,870138371,-357699996,-1901427680,-232435209,-2145214853,1319154542},new int[] {5,24,19,22,8,19,13,10,9,24});
        if (messages.get(index).equals(new String(marker))) return true;
        else return false;
    }

    public void removeMessage(ReportMessage message) {
        // Removes the first entry equal to message. If no entry matches, messages is left
        // unchanged.
        messages.remove(message);
        super.remove(message);
    }

    public void removeLastMarker() {
        String markerString = SDKMethods.decodeString(new int[] {15182364,1382289911,-232149499,-711496264,870138371,-357699996,-1901427680,-232435209,-2145214853,1319154542},new int[] {5,24,19,22,8,19,13,10,9,24});
        String marker = new String(markerString);
        if (messages.contains(marker)) {
            // Takes the last occurrence, so with markers at positions 0 and 7 only the one at 7 is
            // removed.
            int index = messages.lastIndexOf(marker);
            messages.remove(index);
            // At this point super's list has not been changed yet. Reading it at the same index
            // returns the matching marker only while the two lists stay aligned.
            super.remove(super.getItem(index));
        }
    }

    @Override
    public int getCount() {
        // Counts from messages rather than the superclass list, so rows added to only one list
        // would make the count and the drawn items disagree.
        return this.messages.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A null convertView means there is no recycled row. The row is inflated without attaching
        // it to parent, its child views are looked up once, and the holder is stored as the tag
        // for later reuse.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listitem_report, parent, false);

            holder = new ListReportArrayAdapter.ViewHolder();
            holder.markerLayout = row.findViewById(R.id.markerLayout);
            holder.contentLayout = row.findViewById(R.id.contentLayout);
            holder.bubbleLayout = row.findViewById(R.id.bubbleLayout);
            holder.timeText = row.findViewById(R.id.timeText);
            holder.labelText = row.findViewById(R.id.labelText);
            holder.messageText = row.findViewById(R.id.messageText);
            holder.avatarImage = row.findViewById(R.id.avatarImage);
            holder.overlayFrame = row.findViewById(R.id.overlayFrame);
            holder.loadingBar = row.findViewById(R.id.loadingBar);

            row.setTag(holder);
        } else {
            // Recycled rows already carry their holder as the tag, set when they were first
            // inflated.
            holder = (ListReportArrayAdapter.ViewHolder) row.getTag();
        }

        TextView messageText = holder.messageText;
        TextView timeText = holder.timeText;
        TextView labelText = holder.labelText;
        LinearLayout contentLayout = holder.contentLayout;
        LinearLayout bubbleLayout = holder.bubbleLayout;
        LinearLayout markerLayout = holder.markerLayout;
        ImageView avatarImage = holder.avatarImage;
        FrameLayout overlayFrame = holder.overlayFrame;
        progressBar = holder.loadingBar;

        // Marker rows show only the marker layout. None of the bubble fields are touched, so their
        // content is left over from whatever the row last showed.
        if (isMarker(position)) {
            bubbleLayout.setVisibility(View.GONE);
            markerLayout.setVisibility(View.VISIBLE);
        } else {
            bubbleLayout.setVisibility(View.VISIBLE);
            markerLayout.setVisibility(View.GONE);
            // Builds the tag by string concatenation, so position 3 gives a tag that starts with
            // "3" followed by the decoded suffix.
            progressBar.setTag(position+new String(SDKMethods.decodeString(new int[] {1334420902},new int[] {2})));
            progressBar.setVisibility(View.INVISIBLE);
            ReportMessage message = getItem(position);

            SDKMethods.decodeString(new int[] {},new int[] {});

            String label;
            // A parent of 1 selects the session-token label with left-aligned text. Any other
            // value gets a fixed decoded label with right-aligned text.
            if (message.parent == 1) {
                label = SDKMethods.sessionToken;
                labelText.setGravity(Gravity.LEFT);
                timeText.setGravity(Gravity.LEFT);
                messageText.setGravity(Gravity.LEFT);
            } else {
                label = new String(SDKMethods.decodeString(new int[] {674864747,-651988409,409801889,1768125793,1847651615},new int[] {21,22,16,24,24}));
                labelText.setGravity(Gravity.RIGHT);
                timeText.setGravity(Gravity.RIGHT);
                messageText.setGravity(Gravity.RIGHT);
            }
            Date date = null;
            try {
                // Parses message.date with one decoded pattern. On a ParseException the stack
                // trace is printed and date stays null.
                date = new SimpleDateFormat(new String(SDKMethods.decodeString(new int[] {369112986,-780564585,995769538,-1491178014,-488259801,-968021507,1155434331,380483668,1682815491,-757904253,-1589972478,-1542173479,-1573294814,-682815842,-1296652431,1832118551,-191977316,-966665017,805321127},new int[] {4,16,7,14,13,16,20,23,24,5,4,23,2,6,15,24,14,6,7}))).parse(message.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, the raw message.date string is shown unchanged. Otherwise the
            // parsed date is reformatted with a second decoded pattern.
            String time = date == null ? message.date : new SimpleDateFormat(new String(SDKMethods.decodeString(new int[] {1493413265,-1298772140,-500365059,2068702597,-373437265,216325412,1035021822,-1925407934,-471086548,-63008638,-385816494,-1308030024,-197487449,-1453925684,423570280},new int[] {2,12,16,16,21,12,8,15,11,2,21,13,16,9,3}))).format(date);

            progressBar.setVisibility(View.INVISIBLE);
            overlayFrame.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);

            labelText.setText(label);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message.text);
            timeText.setText(time);

            // For parent 1, the bubble sits on the right, and its background is pending when
            // selectedIds holds the id and outgoing otherwise. Every other parent value gets the
            // incoming bubble on the left.
            if (message.parent == 1) {
                if (selectedIds.contains(message.id)) bubbleLayout.setBackgroundResource(R.drawable.bubble_pending);
                else bubbleLayout.setBackgroundResource(R.drawable.bubble_outgoing);

                contentLayout.setGravity(Gravity.RIGHT);
            } else {
                bubbleLayout.setBackgroundResource(R.drawable.bubble_incoming);

                contentLayout.setGravity(Gravity.LEFT);
            }
        }

        return row;
    }
}
