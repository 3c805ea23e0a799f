/*
 * Toggles a travel gallery caption between its full text and a short preview ending in an
 * underlined white "see more" link. viewHolder.selected records the state. One tap shows the whole
 * caption with up to 100 lines and MATCH_PARENT height; the next builds a preview and returns the
 * height to WRAP_CONTENT. The preview is found by trial: each candidate is set, getLineCount() is
 * checked, and shorter candidates are tried while the caption exceeds two lines.
 */
package com.albeto.app.screens;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

class TextExpandClickListener implements View.OnClickListener {
    final Travel_Details.GalleryAdapter adapter;
    final Travel_Details.GalleryAdapter.GalleryViewHolder viewHolder;
    /**
     * Item supplying the caption; the full text is read from it again on every tap, so the view's
     * current text never feeds the next preview.
     */
    final Travel_Details.GalleryItem textSource;

    TextExpandClickListener(Travel_Details.GalleryAdapter adapter, Travel_Details.GalleryAdapter.GalleryViewHolder viewHolder, Travel_Details.GalleryItem textSource) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.textSource = textSource;
    }

    @Override
    public void onClick(View v) {

        // Expanding sets the plain caption, so its newlines show as line breaks. The preview below
        // goes through Html.fromHtml, where newlines act as spaces and any tags in the caption are
        // parsed as markup.
        if (!viewHolder.selected) {

            viewHolder.caption.setMaxLines(100);
            viewHolder.caption.setText(textSource.getCaption());

            viewHolder.selected = true;
            ViewGroup.LayoutParams params = viewHolder.caption.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHolder.caption.setLayoutParams(params);
        } else if (viewHolder.selected) {
            viewHolder.selected = false;
            String test = textSource.getCaption();
            String[] dixLignes;
            String ligneS;
            int key = 0;
            // Captions under 40 characters are first shown whole without the link. When they fit
            // in two lines nothing more is set, so they get no "see more".
            if (test.length() < 40) {


                String tmp = test;

                if (tmp.length() > 60) {
                    tmp = tmp.substring(0, 60);
                }

                viewHolder.caption.setText(test);

                System.out.println("eeee a" + test);
                if (viewHolder.caption.getLineCount() > 2) {
                    // Splitting on "\n" yields the caption's own lines. With three or more, the
                    // first two are joined without a separator: "Beach\nSunset\nDinner" becomes
                    // "BeachSunset", five spaces, then the link.
                    dixLignes = test.split("\n");
                    System.out.println("eeee b" + test);
                    if (dixLignes.length > 2) {
                        ligneS = dixLignes[0] + dixLignes[1];
                        viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                        System.out.println("eeee c");
                        // If the joined preview still wraps past two lines, it falls back to the
                        // first text line alone, cut to 60 characters.
                        if (viewHolder.caption.getLineCount() > 2) {
                            key = 0;
                            ligneS = dixLignes[key];
                            if (ligneS.length() > 60) {
                                ligneS = ligneS.substring(0, 60);
                            }

                            viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("eeee d" + test);
                        }
                        // If the text now fits on one line and there are three or more text lines,
                        // the first two lines are joined again, this time cut to 60 characters.
                        if (viewHolder.caption.getLineCount() == 1 && dixLignes.length > 2) {
                            ligneS = dixLignes[0];
                            ligneS = ligneS + dixLignes[1];
                            if (ligneS.length() > 60) {
                                ligneS = ligneS.substring(0, 60);
                            }
                            viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("eeee e" + test);
                        }
                    } else {

                        // With two or fewer text lines the preview is the whole caption, since tmp
                        // equals test in this branch.
                        ligneS = tmp;
                        if (ligneS.length() > 60) {
                            ligneS = ligneS.substring(0, 60);
                        }
                        System.out.println("eeee f" + test);
                    }
                    // This setText repeats whichever candidate ligneS last held, so a caption that
                    // wrapped past two lines always ends with the link.
                    viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));

                }


            } else if (test.length() >= 40) {
                String tmp = test;
                if (tmp.length() > 60) {
                    tmp = tmp.substring(0, 60);
                }
                viewHolder.caption.setText(Html.fromHtml(tmp + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                System.out.println("eeee g" + test);
                if (viewHolder.caption.getLineCount() > 2) {
                    // Only when this preview wraps past two lines are the caption's own text lines
                    // tried, in the same shortening order as the short-caption branch.
                    dixLignes = test.split("\n");

                    viewHolder.caption.setText(Html.fromHtml(tmp + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                    System.out.println("eeee h" + test);
                    if (dixLignes.length > 2) {
                        ligneS = dixLignes[0] + dixLignes[1];
                        viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                        System.out.println("eeee i" + test);
                        if (viewHolder.caption.getLineCount() > 2) {
                            key = 0;
                            ligneS = dixLignes[key];

                            if (ligneS.length() > 60) {
                                ligneS = ligneS.substring(0, 60);
                            }
                            viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("eeee j" + test);
                            if (viewHolder.caption.getLineCount() > 2) {
                                key = 0;
                                ligneS = dixLignes[key];
                                if (ligneS.length() > 60) {
                                    ligneS = ligneS.substring(0, 60);
                                }
                                viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                                System.out.println("eeee k" + test);

                            }
                        }
                        if (viewHolder.caption.getLineCount() == 1 && dixLignes.length > 2) {
                            ligneS = dixLignes[0];
                            ligneS = ligneS + dixLignes[1];
                            if (ligneS.length() > 60) {
                                ligneS = ligneS.substring(0, 60);
                            }
                            viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                            System.out.println("eeee l" + test);
                        }
                    } else {

                        // With two or fewer text lines, the 60-character preview built above is
                        // kept.
                        ligneS = tmp;
                        if (ligneS.length() > 60) {
                            ligneS = ligneS.substring(0, 60);
                        }
                        System.out.println("eeee m" + test);
                    }

                    viewHolder.caption.setText(Html.fromHtml(ligneS + "     " + "<font color='white'> <u>" + adapter.details.resources.getString(R.string.travel_see_more) + "</u></font>"));
                }
            }
            // Both collapse branches end by setting WRAP_CONTENT, so the caption shrinks back to
            // fit whichever preview was set last.
            ViewGroup.LayoutParams params = viewHolder.caption.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.caption.setLayoutParams(params);
        }
    }
}
