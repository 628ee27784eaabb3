Light message colors
