Dark message colors
