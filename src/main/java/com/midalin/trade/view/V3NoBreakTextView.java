/*
 * Lays out spanned text one character at a time and starts a new line whenever the next character
 * would pass the content width. Each character is measured and drawn with a paint built from the
 * view's paint plus the CharacterStyle spans that cover it. setNBText gathers the spans into
 * sorted segments. onMeasure then rebuilds the paragraphs and lines through layoutParagraphs and
 * takes its height from them. onDraw walks the same paragraphs, so it always draws the layout of
 * the last measure.
 */
package com.midalin.trade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A text view that breaks its lines after any character, not only between words, so that mixed
 * Chinese and Latin text fills each line; the spans of the text (colours, bold) keep applying to
 * their characters.
 */
public class V3NoBreakTextView extends TextView {

    /**
     * Null until setNBText is called; while null, measuring and drawing fall back to the plain
     * TextView path.
     */
    private Spanned source;
    /**
     * Rebuilt from scratch on every measure and only read by onDraw.
     */
    private final ArrayList<Paragraph> paragraphs = new ArrayList<Paragraph>();
    private final ArrayList<TextSegment> segments = new ArrayList<TextSegment>();
    private float spacingAdd = 0f;
    private float spacingMult = 1f;

    public V3NoBreakTextView(Context context) {
        super(context);
    }

    /**
     * The spacing is kept here because lineHeight works out each line's height itself rather than
     * asking the superclass.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        spacingAdd = add;
        spacingMult = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * Sets the text to lay out character by character.
     */
    public void setNBText(Spanned text) {
        source = text;
        segments.clear();
        // Each CharacterStyle span becomes a segment covering the same range, with end exclusive
        // as in Spanned.
        for (CharacterStyle span : text.getSpans(0, text.length(), CharacterStyle.class)) {
            TextSegment segment = new TextSegment(this);
            segment.start = text.getSpanStart(span);
            segment.end = text.getSpanEnd(span);
            segment.text = text.subSequence(segment.start, segment.end);
            segment.span = span;
            segments.add(segment);
        }
        // The early break in paintAt only holds if the segments are ordered by ascending start.
        Collections.sort(segments, new SegmentComparator(this));
        // The superclass gets the same text too, and requestLayout makes onMeasure run the line
        // breaking again.
        setText(text);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (source == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Lines are broken against the width inside the padding; the view takes the full width it
        // is given.
        float height = layoutParagraphs(width - getPaddingLeft() - getPaddingRight());
        // The height is rounded up so the last line is not cut, e.g. 3 lines of 20.5 give 61.5,
        // which becomes 62 plus padding.
        setMeasuredDimension(width, (int) Math.ceil(height) + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Splits the text into paragraphs at line feeds and each paragraph into lines that fit the
     * width; returns the total height.
     */
    private float layoutParagraphs(int width) {
        paragraphs.clear();
        String text = source.toString();
        float lineHeight = lineHeight();
        float total = 0;
        int start = 0;
        // Using <= makes a trailing line feed yield one final empty paragraph, and empty text
        // yields one paragraph with one empty line; for "ab\n" the paragraphs are 0-2 and 3-3.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            Paragraph paragraph = new Paragraph(this);
            paragraph.start = start;
            paragraph.end = end;
            paragraph.width = width;
            paragraph.index = paragraphs.size();
            paragraph.spacingAdd = spacingAdd;
            paragraph.spacingMult = spacingMult;
            paragraph.lines = new ArrayList<LineContent>();
            LineContent line = newLine(lineHeight);
            int used = 0;
            for (int i = start; i < end; i++) {
                String c = text.substring(i, i + 1);
                // Each character is measured with its own span-adjusted paint, so bold or resized
                // runs get their real widths, rounded up to whole pixels.
                int w = (int) Math.ceil(paintAt(i).measureText(c));
                // A line is only closed if it already has a character, so a character wider than
                // the whole width still takes a line of its own; e.g. width 100, used 95, w 10
                // starts a new line.
                if (used + w > width && !line.items.isEmpty()) {
                    paragraph.lines.add(line);
                    line = newLine(lineHeight);
                    used = 0;
                }
                line.items.add(c);
                line.widths.add(w);
                used += w;
            }
            // The last line is always added, even when empty, so an empty paragraph still takes
            // one line of height.
            paragraph.lines.add(line);
            total += lineHeight * paragraph.lines.size();
            paragraphs.add(paragraph);
            // Skips the line feed, which belongs to no line; onDraw restarts its offset at each
            // paragraph's start, so span lookup stays aligned.
            start = end + 1;
        }
        return total;
    }

    private LineContent newLine(float height) {
        LineContent line = new LineContent(this);
        line.height = height;
        return line;
    }

    private float lineHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // For example, ascent -16 and descent 4 with mult 1.2 and add 2 give (4 + 16) * 1.2 + 2 =
        // 26 per line.
        return (fm.descent - fm.ascent) * spacingMult + spacingAdd;
    }

    /**
     * The paint for the character at this offset: the view's own, changed by the spans over it.
     */
    private TextPaint paintAt(int offset) {
        // A fresh copy per character keeps span changes out of the view's own paint; it starts
        // from the current text colour, which colour spans then override.
        TextPaint paint = new TextPaint(getPaint());
        paint.setColor(getCurrentTextColor());
        for (TextSegment segment : segments) {
            if (segment.start > offset) {
                break;
            }
            // End is exclusive, so a span 2-5 affects offsets 2, 3 and 4.
            if (offset < segment.end) {
                ((CharacterStyle) segment.span).updateDrawState(paint);
            }
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            super.onDraw(canvas);
            return;
        }
        // Ascent is negative, so negating it gives the distance from a line's top to its baseline.
        float ascent = -getPaint().getFontMetrics().ascent;
        float y = getPaddingTop();
        for (Paragraph paragraph : paragraphs) {
            int offset = paragraph.start;
            for (LineContent line : paragraph.lines) {
                float x = getPaddingLeft();
                for (int i = 0; i < line.items.size(); i++) {
                    // offset runs across all lines of the paragraph, so every drawn character gets
                    // the paint of its own position in the source.
                    canvas.drawText((String) line.items.get(i), x, y + ascent, paintAt(offset));
                    x += line.widths.get(i);
                    offset++;
                }
                y += line.height;
            }
        }
    }
}
