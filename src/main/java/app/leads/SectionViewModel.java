/*
 * Holds a section number in liveStatus and republishes it through mediator as a label built by
 * SectionLabelFunction.
 */
package app.leads;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SectionViewModel extends ViewModel {

    public MutableLiveData<Integer> liveStatus;

    /** Section label derived from {@link #liveStatus}. */
    public MediatorLiveData<String> mediator;

    public SectionViewModel() {
        this.liveStatus = new MutableLiveData<>();

        final Function<Integer, String> sectionLabel = new SectionLabelFunction();

        this.mediator = new MediatorLiveData<>();
        // The source forwards values only while mediator has an active observer; setting
        // liveStatus to 3 then yields Hello world from section: 3.
        this.mediator.addSource(this.liveStatus, value -> mediator.setValue(sectionLabel.apply(value)));
    }
}
